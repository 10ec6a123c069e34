/*
 * Shows one fixed web page in a WebView with JavaScript enabled and closes the screen on back. A
 * WebViewClient reports load errors as a short toast with the description the WebView supplies. It
 * also decides for each link whether the WebView loads it or another app is asked to open it.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Splashexit10;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class WebActivity extends AppCompatActivity {


    public WebView wv_PrivacyPolicy;

    /**
     * Back finishes the activity directly instead of stepping back through WebView history, so
     * pages reached by links inside it are not revisited.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        this.wv_PrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);

        WebSettings webSettings = this.wv_PrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        this.wv_PrivacyPolicy.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Only the error text is shown; whatever the WebView rendered stays on screen.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Only http and https links stay inside the WebView. Any other scheme, such as
                // mailto or tel, is handed to another app through ACTION_VIEW; with no app for it,
                // the tap does nothing.
                if ((url.startsWith("http:")) || (url.startsWith("https:")))
                {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The page is requested once in onCreate, so it is reloaded each time the activity is
        // created.
        this.wv_PrivacyPolicy.loadUrl("https://privacy-policy.example/home");
    }




}
