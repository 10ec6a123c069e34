package app.listeners;

import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

/**
 * Dismisses the first dialog and requests setup permissions. It then builds a second dialog that
 * leads to a device-specific auto-start settings screen.
 */
public class AutoStartPermissionClickListener implements View.OnClickListener {
    public final PhotoCallscreen_HomeActivity activity;
    public final Dialog dialog;

    public AutoStartPermissionClickListener(PhotoCallscreen_HomeActivity photoCallscreen_homeActivity, Dialog enableDialog) {
        activity = photoCallscreen_homeActivity;
        dialog = enableDialog;
    }

    /**
     * shows settings enabler
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.requestSetupPermissions();
        PhotoCallscreen_HomeActivity homeActivity = activity;

        String manufacturer = Build.MANUFACTURER;
        /**use a check to check button to allow this function**/
        LayoutInflater inflater2 = LayoutInflater.from(homeActivity);
        View v2 = inflater2.inflate(R.layout.callerscreen_checkbox, null);
        // Becomes "checked" once the user ticks the skip box; defaults to "NOT checked".
        String message2 = homeActivity.preferences.sharedPreferences.getString("skipMessage", "NOT checked");

        final Dialog enableDialog = new Dialog(homeActivity, R.style.Transparent);

        enableDialog.setContentView(v2); /**AlertDialog Message**/
        /**get text cheking*/
        TextView tv = v2.findViewById(R.id.tvptext);
        tv.setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox chkbx = v2.findViewById(R.id.skip);
        TextView tvallow = v2.findViewById(R.id.tvallow);

        // The click listener captures message2 and the checkbox now. It reads themeName and
        // currentPath only when clicked, after the branches below have set them.
        tvallow.setOnClickListener(new AutoStartSettingsClickListener(homeActivity, enableDialog, message2, chkbx));

        // The manufacturer is matched first, then the brand, both case-insensitively.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            // themeName and currentPath are the package and activity class of the settings screen.
            // They are later combined into a ComponentName.
            homeActivity.themeName = "com.miui.securitycenter";
            homeActivity.currentPath = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            /***if already saw message then wont show**/
            if (message2.equals("checked"))
                return;
        } else {
            String brand = Build.BRAND;
            if (brand.equalsIgnoreCase("Letv")) {
                homeActivity.themeName = "com.letv.android.letvsafe";
                homeActivity.currentPath = "com.letv.android.letvsafe.AutobootManageActivity";
                if (message2.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("Honor")) {
                homeActivity.themeName = "com.huawei.systemmanager";
                homeActivity.currentPath = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                if (message2.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("vivo")) {
                homeActivity.themeName = "com.vivo.permissionmanager";
                homeActivity.currentPath = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                if (message2.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("oppo")) {
                homeActivity.themeName = "com.coloros.safecenter";
                homeActivity.currentPath = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                if (message2.equals("checked"))
                    return; //hide keep allowing button
            } else {
                // oneplus only gets its settings target; no other brand shows the dialog
                if (brand.equalsIgnoreCase("oneplus")) {
                    homeActivity.themeName = "com.oneplus.security";
                    homeActivity.currentPath = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
                }
                // Every unmatched brand also returns, so the dialog is never shown. themeName and
                // currentPath then keep whatever values they held before.
                return;
            }
        }

        // Reached only for the five matched devices, and only while the skip flag is not
        // "checked".
        enableDialog.show();
    }
}
