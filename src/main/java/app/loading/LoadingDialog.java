/*
 * Wraps a full-screen, untitled Dialog with a transparent window, a white content area and an
 * indeterminate progress bar. Callers show it through the public dialog field and close it with
 * dismissDialog.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class LoadingDialog {

    public Dialog dialog;


    /**setcontenview activity - xml being used to surface dialog */
    public LoadingDialog(Context context) {
        // Any failure here is swallowed, so dialog may be null or only partly set up afterward.
        try{
        dialog = new Dialog(context, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_custom_progress_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout linearLayout = dialog.findViewById(R.id.llView);
        linearLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        TextView progressText = dialog.findViewById(R.id.progress_text);
        progressBar.setIndeterminate(true);}
        catch(Exception e){
        }
    }

    /**
     * dismiss current dialog and drop the reference to it
     */
    public void dismissDialog() {
        try{
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes repeated calls do nothing, for example onAdLoaded followed
            // by onError; after this, showing through dialog fails.
            dialog = null;}}
        catch(Exception e){
        }
    }

    /**
     * Set if dialog could be dismissed by back press.
     */
    public void setCancelable(boolean cancelable) {
        try{
        // If construction failed and dialog is null, the exception is swallowed and nothing
        // changes.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);}
        catch(Exception e){
        }
    }
}
