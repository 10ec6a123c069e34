package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file with one shared editor; callers commit through editor.
 */
public class PrefsEditor {
    private static final String FILE_NAME = "callscreen_settings";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsEditor(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One editor for every write, so a commit also writes puts that other callers left
        // pending.
        editor = prefs.edit();
    }
}
