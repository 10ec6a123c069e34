/*
 * Terms screen. On creation it computes the date three days ahead in a fixed GMT-06:00 zone and
 * stores it as "month/day/year" under "time" in the private "isRated" preferences. It then shows
 * an HTML sentence linking the privacy-policy and terms URLs from AdConfigHolder.config. The
 * accept button is wired to TermsAcceptListener. Everything after setContentView runs inside one
 * catch-all, so a failure part way leaves the screen only partly set up.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfigHolder;
import app.config.AdConfig;
import app.listeners.TermsAcceptListener;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class dappsTermsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dapps_terms);

        try {
            Date currentime = Calendar.getInstance().getTime();
            Calendar cal;
            // The fixed offset means the stored day can differ from the device's local day near
            // midnight.
            cal = Calendar.getInstance(TimeZone.getTimeZone("GMT-06:00"));
            cal.setTime(currentime);
            // The date three days ahead, rolled over into the next month or year as needed. For
            // example, month 3 day 30 gives "4/2/" plus the year.
            cal.add(Calendar.DAY_OF_MONTH, 3);
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the 1 makes January print as 1.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dayOutput = month + "/" + day + "/" + year;

            getSharedPreferences("isRated", Context.MODE_PRIVATE).edit().putString("time",dayOutput).apply();

            TextView textView = findViewById(R.id.tv_terms_conds);
            textView.setClickable(true);
            // LinkMovementMethod is what makes the anchors in the HTML text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Both URLs must be present and non-empty; otherwise the layout text is left as is and
            // an error toast is shown.
            if(AdConfigHolder.config != null && AdConfigHolder.config.privacyPolicyUrl != null && !AdConfigHolder.config.privacyPolicyUrl.equals("") && AdConfigHolder.config.termsUrl != null && !AdConfigHolder.config.termsUrl.equals(""))
            {
                AdConfig config = AdConfigHolder.config;
                String text = "By Clicking on Accept Button you will accept <a href='" +
                        config.privacyPolicyUrl
                        + "'> Privacy Policy </a>, <a href='"+config.termsUrl+"'> Terms &amp; Conditions </a>";
                textView.setText(Html.fromHtml(text));
            }
            else
            {
                try {
                    Toast.makeText(dappsTermsActivity.this, getString(R.string.app_bug_txt), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {

                }
            }


            Button btnAccept = findViewById(R.id.btnAccept);
            // The listener gets this activity so it can act on it when Accept is tapped.
            btnAccept.setOnClickListener(new TermsAcceptListener(dappsTermsActivity.this));
        } catch (Exception e) {
        }
    }
}
