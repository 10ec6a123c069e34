package app.settings;

import android.view.View;
import android.widget.ImageView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

/**
 * Flips the stored "vibrate" flag and keeps the icon in step with it. The flag is committed
 * before the icon changes.
 */
public class VibrateToggleListener implements View.OnClickListener {
    public final ToggleState state;
    public final ImageView image;

    public VibrateToggleListener(ToggleState state, ImageView image) {
        this.state = state;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        state.vibrate = state.preferences.prefs.getBoolean("vibrate", false);
        if (state.vibrate) {
            state.preferences.editor.putBoolean("vibrate", false);
            state.preferences.editor.commit();
            state.vibrate = false;
            image.setImageResource(R.drawable.ic_off1);
        } else {
            state.preferences.editor.putBoolean("vibrate", true);
            state.preferences.editor.commit();
            state.vibrate = true;
            image.setImageResource(R.drawable.ic_on1);
        }
    }
}
