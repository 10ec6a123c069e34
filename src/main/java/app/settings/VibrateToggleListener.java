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
        // Reads the stored flag rather than state.vibrate, so a tap flips what is on disk even
        // when state is stale.
        state.vibrate = !state.preferences.prefs.getBoolean("vibrate", false);
        state.preferences.editor.putBoolean("vibrate", state.vibrate);
        // commit() writes at once, so a screen opened next reads the new flag.
        state.preferences.editor.commit();
        image.setImageResource(state.vibrate ? R.drawable.ic_on1 : R.drawable.ic_off1);
    }
}
