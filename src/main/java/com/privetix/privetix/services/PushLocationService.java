package com.privetix.privetix.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privetix.privetix.NetworkStatus;

/**
 * PushLocationService is in charge to fetch the location and send it to Privetix
 */
public class PushLocationService extends Service implements LocationListener {
    // LocationManager helps to request the location method access
    private LocationManager locationManager;
    // Save data locally on the phone
    SharedPreferences preferences;
    /**
     * Shared with LocationUploadTask, which sets service_running to false through it after a
     * failed upload.
     */
    SharedPreferences.Editor preferencesEditor;
    // In order to create the alarms according the frequency value
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    public void initLocationManager() {
        // Here we initialize the location service
        this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // 1337 must match the id used when the notification was posted.
        notificationManager.cancel(1337);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.privetix.privetix.ACTION_PUSH_LOCATION_ALARM");
        // The same action with request code 0 always yields an equal PendingIntent. Each
        // setInexactRepeating therefore replaces the earlier alarm, and cancel removes it.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Let's open the saved data
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        // Then we initialize the system
        initLocationManager();
    }

    @Override
    public void onDestroy() {
        stopSelf();
        // Stops location callbacks to this service once it is destroyed.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Every fix starts its own upload. The token is null if none was stored.
     */
    @Override
    public void onLocationChanged(Location location) {
        // We get the token locally saved
        String token = preferences.getString("token", null);
        // And send the data out
        new LocationUploadTask(this, location.getLongitude(), location.getLatitude(), location.getAltitude())
                .execute(token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // push_time is in seconds, default 1. For example, 60 gives a first alarm 60 000 ms from
        // now, then one about every 60 s. The value must stay below 2 147 484 for pushTime * 1000
        // to fit in an int.
        int pushTime = preferences.getInt("push_time", 1);
        int networkStatus = NetworkStatus.getNetworkType(this);

        // We check if the service is running
        boolean isRunning = this.preferences.getBoolean("service_running", false);

        // Change alarm if necessary
        if (isRunning && (networkStatus == NetworkStatus.TYPE_WIFI ||
                networkStatus == NetworkStatus.TYPE_MOBILE)) {
            long selectedTime = SystemClock.elapsedRealtime() + pushTime * 1000;
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    selectedTime,
                    1000 * pushTime,
                    alarmIntent);
        } else {
            // Reached when service_running is false (its default) or there is neither Wi-Fi nor
            // mobile data.
            this.cancelNotification();
            alarmManager.cancel(alarmIntent);
        }

        // Enable/disable location usage
        if (isRunning && (networkStatus == NetworkStatus.TYPE_WIFI ||
                networkStatus == NetworkStatus.TYPE_MOBILE)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // Only enabled providers are considered; with none enabled no updates are asked for.
            // A minimum time and distance of 0 ask for every update the provider produces.
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null) {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        } else {
            locationManager.removeUpdates(this);
        }

        // After a kill the system recreates the service and calls this again with a null intent.
        // The intent is never read here.
        return Service.START_STICKY;
    }
}
