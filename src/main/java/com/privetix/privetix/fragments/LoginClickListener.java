/*
 * Forwards a login button click to the fragment's listener, the hosting activity, passing the
 * fragment along.
 */
package com.privetix.privetix.fragments;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onLoginClicked(fragment);
    }
}
