/*
 * Records acceptance of the terms as "app_conditions" = true in the private "shareddiff"
 * preferences, then opens Splash and closes the terms screen.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.dappsTermsActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.Splash;

/**
 * on app term accept listener
 */
public final class TermsAcceptListener implements View.OnClickListener {

    public final dappsTermsActivity activity;

    public TermsAcceptListener(dappsTermsActivity dappsTermsActivity) {
        activity = dappsTermsActivity;
    }

    /**
     * save preference of apps accepted settings
     * @param v clicked view
     */
    @Override
    public final void onClick(View v) {
        // apply() saves asynchronously, and it runs before the try, so the acceptance is kept even
        // if Splash cannot be started.
        activity.getSharedPreferences("shareddiff", Context.MODE_PRIVATE).edit().putBoolean("app_conditions", true).apply();
        try {
            activity.startActivity(new Intent(activity, Splash.class));
            activity.finish();
        } catch (Exception e) {
            // The toast has its own try, so a failure while showing it is ignored too.
            try{
            Toast.makeText(activity, activity.getString(R.string.app_bug_txt), Toast.LENGTH_LONG).show();}
            catch(Exception e1){
            }
        }
    }
}
