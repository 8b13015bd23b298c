/*
 * Posted to the main looper when an upload fails: shows a short error toast if a context exists,
 * then cancels the task.
 */
package com.privetix.privetix.services;

import android.widget.Toast;

class ConnectionErrorToast implements Runnable {
    final LocationUploadTask task;
    ConnectionErrorToast(LocationUploadTask uploadTask) {
        task = uploadTask;
    }

    @Override
    public void run() {
        if (task.service.getApplicationContext() != null)
            Toast.makeText(task.service.getApplicationContext(), "Error in connection", Toast
                    .LENGTH_SHORT).show();

        task.cancel(true);
    }
}
