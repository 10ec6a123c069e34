package app.settings;

import android.view.View;
import android.widget.ImageView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

/**
 * Flips the stored "flash" flag and keeps the icon in step with it. The flag is committed
 * before the icon changes.
 */
public class FlashToggleListener implements View.OnClickListener {
    public final ToggleState state;
    public final ImageView image;

    public FlashToggleListener(ToggleState state, ImageView image) {
        this.state = state;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // Reads the stored flag rather than state.flash, so a tap flips what is on disk even when
        // state is stale.
        state.flash = !state.preferences.prefs.getBoolean("flash", false);
        state.preferences.editor.putBoolean("flash", state.flash);
        // commit() writes at once, so a screen opened next reads the new flag.
        state.preferences.editor.commit();
        image.setImageResource(state.flash ? R.drawable.ic_on1 : R.drawable.ic_off1);
    }
}
