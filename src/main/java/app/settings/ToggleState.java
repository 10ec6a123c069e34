package app.settings;

import android.content.Context;

/**
 * State behind the settings dialog: the context it opens in, the settings file, and the vibrate
 * and flash flags as last read.
 */
public class ToggleState {
    public Context context;
    /**
     * The constructor does not set this, and the toggle listeners need it set before a click.
     */
    public PrefsEditor preferences;
    public boolean vibrate;
    public boolean flash;

    public ToggleState(Context context) {
        this.context = context;
    }
}
