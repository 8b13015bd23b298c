package com.privetix.privetix.fragments;

import android.content.DialogInterface;

/**
 * Passes clicks on to dialog.listener, which must be non-null before any click arrives.
 */
class DialogClickHandler implements DialogInterface.OnClickListener {
    final ListenerDialogFragment dialog;

    DialogClickHandler(ListenerDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog interface is not the DialogFragment, so pass the fragment itself
        dialog.listener.onDialogClick(dialog, which);
    }
}
