package com.privetix.privetix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.privetix.a;
import com.privetix.c;
import com.privetix.e;
import com.privetix.privetix.VerificationActivity;

import java.util.HashMap;
import java.util.Map;

final class JavascriptBridge {
    final BrowserFragment browser;

    JavascriptBridge (BrowserFragment browserFragment) {
        browser = browserFragment;
    }

    private a apiClient;
    private c device;
    private e locationVariable;

    private c getDevice () {
        // No separator is added between "Android" and the model. A device with exactly this name
        // is reused; otherwise one is created with icon "android".
        String deviceName = "Android" + Build.MODEL;

        c[] devices = apiClient.b();
        for (c d : devices) {
            if (d.b().equals(deviceName)) {
                return d;
            }
        }

        Map values = new HashMap<>();
        values.put("_icon", "android");

        return apiClient.a(deviceName, values, null);
    }

    private e getLocationVariable () {
        e[] variables = device.c();
        for (e variable : variables) {
            if (variable.b().equals("location")) {
                return variable;
            }
        }

        return device.a("location"," ");
    }

    private boolean isOnStartSite () {
        String startUrl = browser.startUrl;
        String pageUrl = browser.pageUrl;
        if (startUrl == null || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(startUrl);
        Uri page = Uri.parse(pageUrl);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme())
                && start.getPort() == page.getPort();
    }

    /**
     * This method will handle the communication between the onboarding page and the app
     * @param token The token set on the authentication process (that comes as a parameter)
     */
    @JavascriptInterface
    @SuppressWarnings("unused") // This method is called from the JS
    public void sendToAndroid (String token) {
        // Tokens from any other page, or sent before a page has started, are ignored.
        if (!isOnStartSite()) {
            return;
        }

        // Open preferences
        browser.preferencesEditor = browser.preferences.edit();

        // Store token
        browser.preferencesEditor.putString("token", token);

        // Create the API Client
        apiClient = new a().a(token);

        // Get or create the device that has the name "Android" + model
        device = getDevice();

        // Get the location variable
        locationVariable = getLocationVariable();

        // Let's save the location variable on the preferences to let them be accessed across the app
        browser.preferencesEditor.putString("variable", locationVariable.a());
        // The token and the location variable are written together in this single apply.
        browser.preferencesEditor.apply();

        // Start verification activity
        Intent intent = new Intent(browser.getActivity().getApplicationContext(), VerificationActivity.class);
        browser.startActivity(intent);
        // Finishing the host activity removes the browser from the back stack.
        browser.getActivity().finish();
    }
}
