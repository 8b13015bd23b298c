/*
 * Builds a two-button alert dialog and keeps the hosting activity as the DialogListener that
 * clicks are reported to. onAttach runs before onCreateDialog in the fragment lifecycle, so the
 * listener is set before any button exists.
 */
package com.privetix.privetix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.privetix.privetix.R;

/**
 * Asks whether to send the location and hands the answer to the hosting activity.
 */
public class ListenerDialogFragment extends DialogFragment {
    DialogListener listener;

    // The hosting activity receives the button clicks
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement DialogListener, the cast failure is only printed and
        // listener keeps its previous value, which is null on a first attach.
        try {
            listener = (DialogListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.send_location)
                .setPositiveButton(R.string.start, new DialogClickHandler(this))
                .setNegativeButton(R.string.stop, new DialogClickHandler(this))
                .create();
    }
}
