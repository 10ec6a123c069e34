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
        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View checkboxView = inflater.inflate(R.layout.callerscreen_checkbox, null);
        // Becomes "checked" once the user ticks the skip box; defaults to "NOT checked".
        String skipMessage = homeActivity.preferences.prefs.getString("skipMessage", "NOT checked");

        final Dialog enableDialog = new Dialog(homeActivity, R.style.Transparent);

        enableDialog.setContentView(checkboxView); /**AlertDialog Message**/
        /**get text cheking*/
        TextView tv = checkboxView.findViewById(R.id.tvptext);
        tv.setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox chkbx = checkboxView.findViewById(R.id.skip);
        TextView tvallow = checkboxView.findViewById(R.id.tvallow);

        // The click listener captures skipMessage and the checkbox now. It reads autoStartPackage
        // and autoStartActivity only when clicked, after the branches below have set them.
        tvallow.setOnClickListener(new AutoStartSettingsClickListener(homeActivity, enableDialog, skipMessage, chkbx));

        // The manufacturer is matched first, then the brand, both case-insensitively.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            // autoStartPackage and autoStartActivity are the package and activity class of the
            // settings screen. They are later combined into a ComponentName.
            homeActivity.autoStartPackage = "com.miui.securitycenter";
            homeActivity.autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            /***if already saw message then wont show**/
            if (skipMessage.equals("checked"))
                return;
        } else {
            String brand = Build.BRAND;
            if (brand.equalsIgnoreCase("Letv")) {
                homeActivity.autoStartPackage = "com.letv.android.letvsafe";
                homeActivity.autoStartActivity = "com.letv.android.letvsafe.AutobootManageActivity";
                if (skipMessage.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("Honor")) {
                homeActivity.autoStartPackage = "com.huawei.systemmanager";
                homeActivity.autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                if (skipMessage.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("vivo")) {
                homeActivity.autoStartPackage = "com.vivo.permissionmanager";
                homeActivity.autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                if (skipMessage.equals("checked"))
                    return;
            } else if (brand.equalsIgnoreCase("oppo")) {
                homeActivity.autoStartPackage = "com.coloros.safecenter";
                homeActivity.autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                if (skipMessage.equals("checked"))
                    return; //hide keep allowing button
            } else {
                // oneplus only gets its settings target; no other brand shows the dialog
                if (brand.equalsIgnoreCase("oneplus")) {
                    homeActivity.autoStartPackage = "com.oneplus.security";
                    homeActivity.autoStartActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
                }
                // Every unmatched brand also returns, so the dialog is never shown. autoStartPackage
                // and autoStartActivity then keep whatever values they held before.
                return;
            }
        }

        // Reached only for the five matched devices, and only while the skip flag is not
        // "checked".
        enableDialog.show();
    }
}
