package com.privetix.privetix.fragments;

import android.app.DialogFragment;

/**
 * DialogListener receives the clicks made on a dialog
 */
public interface DialogListener {
    /**
     * which is the button or item value reported by DialogInterface.
     */
    void onDialogClick(DialogFragment dialog, int which);
}
