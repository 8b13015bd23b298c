package com.privetix.privetix.fragments;

import android.app.Fragment;

/**
 * LoginFragmentListener receives the clicks on the login and sign up buttons
 */
public interface LoginFragmentListener {
    /**
     * Both receive the LoginFragment whose button was pressed.
     */
    void onLoginClicked(Fragment fragment);
    void onSignUpClicked(Fragment fragment);
}
