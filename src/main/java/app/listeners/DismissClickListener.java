/*
 * Closes one dialog when the view is clicked.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The activity argument is ignored; only the dialog is kept.
     */
    public DismissClickListener(PhotoCallscreen_HomeActivity photoCallscreen_homeActivity, Dialog enableDialog) {
        dialog = enableDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
