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

/**
 * Shows a single fixed web page in a WebView.
 */
public class WebActivity extends AppCompatActivity {


    public WebView wv_PrivacyPolicy;

    @Override
    public void onBackPressed() {
        // Back closes the activity instead of stepping back through the WebView's history.
        finish();
    }


    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_web);

        this.wv_PrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);

        WebSettings localWebSettings = this.wv_PrivacyPolicy.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        this.wv_PrivacyPolicy.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView paramAnonymousWebView, int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
            {
                // The load error description is shown to the user as a toast.
                Toast.makeText(WebActivity.this, paramAnonymousString1, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
            {
                // Only http and https links stay inside the WebView. Any other scheme, such as
                // mailto or tel, is handed to another app through ACTION_VIEW; with no app for it,
                // the tap does nothing.
                if ((paramAnonymousString.startsWith("http:")) || (paramAnonymousString.startsWith("https:")))
                {
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramAnonymousString)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        this.wv_PrivacyPolicy.loadUrl("https://privacy-policy.example/home");
    }




}
