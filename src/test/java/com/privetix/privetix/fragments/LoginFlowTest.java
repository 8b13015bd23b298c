/*
 * Drives the login flow from the launcher intent through the browser screen to the token
 * hand-over. Each test launches MainActivity, clicks a login-screen button and idles the looper so
 * the fragment transaction lands. It then reaches through the WebView's shadow for the client and
 * for the JavaScript interface registered as JavascriptHandler. A token is accepted only after a
 * page from the app's own site has started. The token is then stored, the account gets a device
 * and a location variable, VerificationActivity starts and MainActivity finishes.
 */
package com.privetix.privetix.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Button;

import com.privetix.a;
import com.privetix.c;
import com.privetix.e;
import com.privetix.privetix.MainActivity;
import com.privetix.privetix.R;
import com.privetix.privetix.VerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private MainActivity activity;

    /**
     * Uses the package manager's launch intent, so the activity receives the same intent a
     * launcher sends.
     */
    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.privetix.privetix");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return activity;
    }

    /**
     * Without the idle, the committed replace has not run and the container still holds
     * LoginFragment, so the cast would fail.
     */
    private BrowserFragment open(int buttonId) {
        launch().findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        return (BrowserFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A null pageUrl skips onPageStarted and leaves the fragment with no recorded page, which is
     * how a test hands over a token before any page has loaded.
     */
    private void handOver(BrowserFragment browser, String pageUrl, String token) {
        WebView webView = (WebView) browser.getView();
        if (pageUrl != null) {
            shadowOf(webView).getWebViewClient().onPageStarted(webView, pageUrl, null);
        }
        ((JavascriptBridge) shadowOf(webView).getJavascriptInterface("JavascriptHandler")).sendToAndroid(token);
    }

    @Test
    public void launcherShowsLoginScreen() {
        launch();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertEquals("Log in", ((Button) activity.findViewById(R.id.login_button)).getText().toString());
        assertEquals("Sign up", ((Button) activity.findViewById(R.id.sign_up_button)).getText().toString());
    }

    @Test
    public void loginOpensLoginPage() {
        WebView webView = (WebView) open(R.id.login_button).getView();
        assertEquals("https://privetix.com/login", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("Android-Privetix/1.6", webView.getSettings().getUserAgentString());
        assertTrue(shadowOf(webView).getJavascriptInterface("JavascriptHandler") instanceof JavascriptBridge);
    }

    @Test
    public void signUpOpensSignUpPage() {
        WebView webView = (WebView) open(R.id.sign_up_button).getView();
        assertEquals("https://privetix.com/signup", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void linksStayInWebViewAndStartedPagesAreRecorded() {
        BrowserFragment browser = open(R.id.login_button);
        WebView webView = (WebView) browser.getView();
        // True means the client handled the navigation itself and loaded it in the same WebView,
        // as the next assertion checks.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://privetix.com/next"));
        assertEquals("https://privetix.com/next", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://privetix.com/next", null);
        assertEquals("https://privetix.com/next", browser.pageUrl);
    }

    @Test
    public void tokenFromStartSiteIsHandedOver() {
        handOver(open(R.id.login_button), "https://privetix.com/welcome", "token-4");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("token-4", preferences.getString("token", null));
        // A fresh client built with the same token sees the account that the hand-over wrote to,
        // because accounts are looked up by token.
        c[] devices = new a().a("token-4").b();
        assertEquals(1, devices.length);
        assertEquals("Android" + Build.MODEL, devices[0].b());
        e variable = devices[0].c()[0];
        assertEquals("location", variable.b());
        // The id of the variable is stored, not its name.
        assertEquals(variable.a(), preferences.getString("variable", null));
        assertEquals(VerificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second hand-over finds the device and variable the first created
        handOver(open(R.id.login_button), "https://privetix.com/welcome", "token-4");
        assertEquals(1, new a().a("token-4").b().length);
        // devices is the array taken after the first hand-over, but its device object is shared,
        // so c() reports the variables as they are now; a count of one means the second hand-over
        // added none.
        assertEquals(1, devices[0].c().length);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenBeforeAnyPageOrFromOtherSiteIsIgnored() {
        BrowserFragment browser = open(R.id.login_button);
        handOver(browser, null, "token-x");
        // Both calls use one fragment: in the first no page has started, and in the second the
        // started page is on another host.
        handOver(browser, "https://other.example/login", "token-x");
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("token", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
