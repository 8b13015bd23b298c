/*
 * Starts PushLocationService on each broadcast received. The service's onStartCommand then decides
 * whether to keep its alarm and request location updates.
 */
package com.privetix.privetix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privetix.privetix.services.PushLocationService;

public class PushAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Start pushLocationService to send data
        Intent pushLocationIntent = new Intent(context, PushLocationService.class);
        context.startService(pushLocationIntent);
    }
}
