/*
 * Handles the allow tap in the auto-start dialog built by AutoStartPermissionClickListener. It
 * closes the dialog, saves the skip choice under "skipMessage", then opens the settings screen
 * whose package and class that listener stored on the activity, and shows a toast. Any failure
 * inside the try is swallowed without feedback.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;

/**
 * Saves the skip choice, then opens the settings screen named by autoStartPackage and
 * autoStartActivity.
 */
public class AutoStartSettingsClickListener implements View.OnClickListener {
    public final PhotoCallscreen_HomeActivity activity;
    public final CheckBox checkBox;
    public final String defaultValue;
    public final Dialog dialog;

    public AutoStartSettingsClickListener(
            PhotoCallscreen_HomeActivity photoCallscreen_homeActivity,
            Dialog enableDialog,
            String skipMessage,
            CheckBox checkBox) {
        activity = photoCallscreen_homeActivity;
        dialog = enableDialog;
        // The "skipMessage" value read when the dialog was built; it is written back unchanged
        // when the box is left unticked.
        defaultValue = skipMessage;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            String message = defaultValue;
            String checkBoxResult = message;
            // Example: a stored "NOT checked" with the box ticked saves "checked"; with the box
            // unticked "NOT checked" is saved again.
            if (checkBox.isChecked()) checkBoxResult = "checked";
            /**save checked value if name is equals to checked */
            activity.preferences.editor.putString("skipMessage", checkBoxResult);
            // Committed before the launch below, so the choice is kept even if opening settings
            // fails.
            activity.preferences.editor.commit();

            Intent intent = new Intent();
            /** Create ComponentName for executing intent programatically with the specified class name & package**/
            intent.setComponent(new ComponentName(activity.autoStartPackage, activity.autoStartActivity));
            // If no matching activity is installed, startActivity throws and the empty catch skips
            // the toast.
            activity.startActivity(intent);

            Toast.makeText(activity.getApplicationContext(), "Turn on autostart for this app from the list",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception error) {
        }
    }
}
