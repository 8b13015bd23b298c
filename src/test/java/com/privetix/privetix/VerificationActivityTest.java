/*
 * Checks the whole start-then-stop cycle of VerificationActivity together with
 * PushLocationService. Each answer is given through the real dialog, and the service start it
 * requests is then run by hand, because Robolectric only records started services. The assertions
 * read the shared preference, notification id 1337 and the alarm manager, which the activity and
 * the service both touch.
 */
package com.privetix.privetix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privetix.privetix.services.PushLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Answers the dialog, then runs the service start command that the answer asked for
    private void answer(int button) {
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        // Idling the main looper lets the dialog fragment's transaction run, so the dialog exists
        // before it is looked up.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The recorded intent is reused, so the service starts with exactly the intent the
        // activity sent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushLocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PushLocationService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void startThenStopSharing() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        answer(DialogInterface.BUTTON_POSITIVE);
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assertion too.
        assertTrue(preferences.getBoolean("service_running", false));
        assertNotNull(shadowOf(notificationManager).getNotification(1337));
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        // The stop path posts no notification of its own, so the null checks below show that the
        // service removed the one left by the start and cancelled the alarm.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("service_running", true));
        assertNull(shadowOf(notificationManager).getNotification(1337));
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }
}
