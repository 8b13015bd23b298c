/*
 * Forwards a sign-up button click to the fragment's listener, the hosting activity, passing the
 * fragment along.
 */
package com.privetix.privetix.fragments;

import android.view.View;

class SignUpClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    SignUpClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onSignUpClicked(fragment);
    }
}
