/*
 * Shows a start/stop dialog and turns the answer into state shared with PushLocationService. It
 * writes the service_running flag, posts the ongoing notification when starting, then starts the
 * service so it acts on the new flag, and closes itself. The flag must be written before
 * startService, and the notification id must match the one the service cancels when sharing stops.
 */
package com.privetix.privetix;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.privetix.privetix.fragments.DialogListener;
import com.privetix.privetix.fragments.ListenerDialogFragment;
import com.privetix.privetix.services.PushLocationService;

/**
 * VerificationActivity asks whether to start or stop sending the location
 */
public class VerificationActivity extends Activity implements DialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a re-creation the fragment manager restores the dialog itself
        if (savedInstanceState == null) {
            new ListenerDialogFragment().show(getFragmentManager(), "listener");
        }
    }

    @Override
    public void onDialogClick(DialogFragment dialog, int which) {
        // Only the positive button means start; the negative button, or any other value, writes
        // false and so stops sharing.
        boolean isRunning = which == DialogInterface.BUTTON_POSITIVE;

        // PushLocationService reads service_running on each start command
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("service_running", isRunning)
                .apply();

        if (isRunning) {
            postNotification();
        }

        // The service sets or cancels the alarm, the location updates and the notification
        startService(new Intent(this, PushLocationService.class));
        // The activity sets no layout of its own, so finishing here leaves no empty screen behind
        // the dialog.
        finish();
    }

    private void postNotification() {
        // Tapping the notification opens this activity again, so the user can stop
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, VerificationActivity.class), 0);
        // Marked ongoing, so a clear-all leaves it in place for the service to cancel.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sending_location))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 1337 is the id that PushLocationService.cancelNotification removes
        notificationManager.notify(1337, notification);
    }
}
