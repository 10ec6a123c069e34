/*
 * Closes the home screen on click and shows a short "Exit" toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;

public class ExitClickListener implements View.OnClickListener{
    public final PhotoCallscreen_HomeActivity activity;

    public ExitClickListener(PhotoCallscreen_HomeActivity photoCallscreen_homeActivity) {
        activity = photoCallscreen_homeActivity;
    }

    @Override
    public void onClick(View v) {
        // finish() only requests teardown, so the activity is still usable as the toast context on
        // the next line.
        activity.finish();
        Toast.makeText(activity,"Exit",Toast.LENGTH_SHORT).show();
    }
}
