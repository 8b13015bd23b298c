package com.privetix.privetix.services;

import android.os.AsyncTask;
import android.os.Handler;

import com.privetix.a;
import com.privetix.e;

import java.util.HashMap;
import java.util.Map;

/**
 * LocationUploadTask sends the location to the variable stored in the preferences.
 * It uploads one fix in the background, then stops the service.
 */
public class LocationUploadTask extends AsyncTask<String, String, Void> {
    final PushLocationService service;
    private final String variableName;
    private double longitude;
    private double latitude;
    private double altitude;

    public LocationUploadTask (PushLocationService serviceInstance, double longitude, double latitude, double altitude) {
        super();

        // The variable name is read from preferences when the task is built, not when it runs.
        service = serviceInstance;

        // Get the stored location variable
        variableName = service.preferences.getString("variable", null);

        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    /**
     * Sends Location data to Privetix device
     * @param token      Authentication token
     */
    protected Void sendLocation (String... token) {
        try {
            // Let's prepare our HashMap
            Map<String, Object> value = new HashMap<>();

            // Here we create and initialize our Privetix api
            a api = new a().a(token[0]);

            // Without a stored variable nothing is sent, but the service still stops afterwards.
            if (variableName != null) {
                // Get the variable
                e variable = api.b(variableName);

                value.put("lat", latitude);
                value.put("lng", longitude);

                // A fix with latitude or longitude of exactly 0.0 is skipped, for example 0.0,
                // 12.5. Double.equals treats -0.0 as different from 0.0.
                if (!value.get("lat").equals(0D) && !value.get("lng").equals(0D)) {
                    variable.a(altitude, value);
                }
            }
        } catch (Exception e) {
            // This runs off the main thread, so the toast is posted to the main looper.
            new Handler(service.getMainLooper()).post(new ConnectionErrorToast(this));

            // Finish the service
            service.preferencesEditor.putBoolean("service_running", false);
            // With service_running cleared, the next start command cancels the alarm and location
            // updates.
            service.preferencesEditor.apply();
            service.stopSelf();
        }

        return null;
    }

    /**
     * Finish the asynchronous task
     */
    protected void finishUpload (Void v) {
        // Every completed run stops the service, whether or not anything was sent. The next alarm
        // starts it again.
        super.onPostExecute(v);

        // Finish the service
        service.stopSelf();
    }

    @Override
    protected Void doInBackground (String... token) {
        return sendLocation(token);
    }

    @Override
    protected void onPostExecute (Void v) {
        finishUpload(v);
    }
}
