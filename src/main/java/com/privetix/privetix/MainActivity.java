/*
 * Starts on a login screen held in the container view and, when the login fragment reports a click
 * through LoginFragmentListener, swaps in a BrowserFragment loaded with the login or sign-up URL
 * from the string resources.
 */
package com.privetix.privetix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.privetix.privetix.fragments.BrowserFragment;
import com.privetix.privetix.fragments.LoginFragment;
import com.privetix.privetix.fragments.LoginFragmentListener;

/**
 * MainActivity shows the login screen and opens the login or sign up page in the browser
 */
public class MainActivity extends Activity implements LoginFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On a re-creation the fragment manager restores the shown fragment itself
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment())
                    .commit();
        }
    }

    /**
     * The fragment argument is not used; only which callback was called decides the URL.
     */
    @Override
    public void onLoginClicked(Fragment fragment) {
        openBrowser(getString(R.string.login_url));
    }

    @Override
    public void onSignUpClicked(Fragment fragment) {
        openBrowser(getString(R.string.sign_up_url));
    }

    private void openBrowser(String url) {
        // BrowserFragment opens the URL it finds in its arguments
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BrowserFragment browserFragment = new BrowserFragment();
        browserFragment.setArguments(bundle);

        // Replacing rather than adding keeps a single fragment in the container, and the
        // back-stack entry lets Back pop the browser and bring the login screen back.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, browserFragment)
                .addToBackStack(null)
                .commit();
    }
}
