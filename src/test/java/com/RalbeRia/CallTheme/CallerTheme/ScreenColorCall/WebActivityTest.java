/*
 * Opens WebActivity and checks its WebView in one pass: the start URL and JavaScript setting, how
 * its WebViewClient routes links, the error toast, and closing on back. Link routing is read from
 * the return value of shouldOverrideUrlLoading. False keeps http and https pages inside the
 * WebView, and true means the activity handled the link itself.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Splashexit10.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsPageKeepsWebLinksSendsOthersOutAndBackFinishes() {
        WebActivity a = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        WebView wv = a.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://privacy-policy.example/home", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Both web schemes return false and start nothing, so they load inside the view.
        assertFalse(client.shouldOverrideUrlLoading(wv, "http://example.com/a"));
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://example.com/b"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // mailto returns true and goes out as an ACTION_VIEW intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(wv, "mailto:me@example.com"));
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:me@example.com", out.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes market: links
        // With activity checks on, nothing resolves this intent, yet the client still returns
        // true, records no started activity and does not throw.
        assertTrue(client.shouldOverrideUrlLoading(wv, "market://details?id=x"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The toast shows the description argument as given.
        client.onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", "https://privacy-policy.example/home");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
