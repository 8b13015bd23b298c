/*
 * Runs PushLocationService directly, with preferences set as VerificationActivity leaves them when
 * sharing starts, and checks each branch of a start command. A connected network gives an alarm
 * and location updates, no network gives a full teardown, and the alarm starts the service again.
 * Each location fix gives one upload. Uploads go to a variable created beforehand through the
 * client for a token, with the token and the variable's id stored in preferences, so the test can
 * read back exactly what was saved.
 */
package com.privetix.privetix.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.privetix.a;
import com.privetix.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushLocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // Uploads run on the calling thread, so a test sees them finished
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // push_time is in seconds: 60 here becomes the 60000 ms alarm interval asserted below.
        preferences.edit().putBoolean("service_running", true).putInt("push_time", 60).apply();
    }

    private PushLocationService start() {
        // startCommand calls onStartCommand with start id 1, as the first start of the service
        // would.
        return Robolectric.buildService(PushLocationService.class).create().startCommand(0, 1).get();
    }

    private PushLocationService upload(double latitude, double longitude) {
        PushLocationService service = start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(35);
        // Feeding a fix to the location manager reaches the service as a registered listener, and
        // the idle runs whatever was posted to the main thread, so the upload and the self-stop
        // have finished.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }

    /**
     * Creates a device and a location variable on the token's account, then stores the token and
     * the variable's id under the keys the service reads.
     */
    private e storedVariable(String token) {
        e variable = new a().a(token).a("phone", null, null).a("location", " ");
        preferences.edit().putString("token", token).putString("variable", variable.a()).apply();
        return variable;
    }

    @Test
    public void sharingOnMobileOrWifiSetsAlarmAndAsksForLocation() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and Wi-Fi must lead to sharing; each pass replaces the active network
            // before it starts the service.
            shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            PushLocationService service = start();
            assertEquals(60000, shadowOf(alarmManager).getNextScheduledAlarm().getIntervalMs());
            assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(service));
        }
    }

    @Test
    public void sharingWithAllProvidersOffStillSetsAlarm() {
        // Turning every provider off shows that the alarm is set even when no location source is
        // available.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        start();
        assertEquals(60000, shadowOf(alarmManager).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void noNetworkCancelsAlarmNotificationAndUpdates() {
        PushLocationService service = start();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted first under the shared id, so that its removal can be observed.
        notificationManager.notify(1337, new Notification());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Start id 2 plays a later start command after the network has gone; a null active network
        // reads as not connected.
        service.onStartCommand(null, 0, 2);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertNull(shadowOf(notificationManager).getNotification(1337));
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(service));
    }

    @Test
    public void alarmStartsServiceAgain() {
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Firing the alarm sends its PendingIntent, which Robolectric records as a started
        // service.
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        assertEquals(PushLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fixIsUploadedToStoredVariable() {
        e variable = storedVariable("token-8");
        upload(48.85, 2.35);
        // The saved value is the altitude, 35, and the latitude and longitude go into its context
        // map.
        assertEquals(1, variable.values.size());
        assertEquals(35.0, variable.values.get(0).get("value"));
        Map context = (Map) variable.values.get(0).get("context");
        assertEquals(48.85, context.get("lat"));
        assertEquals(2.35, context.get("lng"));
    }

    @Test
    public void fixWithZeroCoordinateIsSkipped() {
        e variable = storedVariable("token-0");
        // A latitude of exactly 0.0 is enough to skip the upload, even with a nonzero longitude.
        upload(0.0, 2.35);
        assertTrue(variable.values.isEmpty());
    }

    @Test
    public void failedUploadShowsErrorAndStopsSharing() {
        // No token was stored, so the service refuses the client
        upload(48.85, 2.35);
        // The failed upload shows up as a toast and clears service_running, so the next start
        // command stops sharing.
        assertEquals("Error in connection", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getBoolean("service_running", true));
    }
}
