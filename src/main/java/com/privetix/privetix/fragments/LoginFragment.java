/*
 * Shows the login and sign-up buttons and sends their clicks to the hosting activity. onAttach
 * stores the activity as listener. Each button gets a small click class that calls back through
 * that shared field, passing this fragment.
 */
package com.privetix.privetix.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privetix.privetix.R;

public class LoginFragment extends Fragment {
    private Button loginButton, signUpButton;
    /**
     * Package-visible so the click listener classes can call it.
     */
    LoginFragmentListener listener;

    // The hosting activity receives the button clicks
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LoginFragmentListener)activity;
        } catch (ClassCastException e) {
            // If the activity does not implement LoginFragmentListener, the failed cast is only
            // printed and listener stays null.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        loginButton = view.findViewById(R.id.login_button);
        signUpButton = view.findViewById(R.id.sign_up_button);

        loginButton.setOnClickListener(new LoginClickListener(this));
        signUpButton.setOnClickListener(new SignUpClickListener(this));

        return view;
    }
}
