package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file with one shared editor. preferences, prefs and sharedPreferences are the
 * same SharedPreferences; callers commit through editor.
 */
public class PrefsEditor {
    private static final String FILE_NAME = "callscreen_settings";

    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public PrefsEditor(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        prefs = preferences;
        sharedPreferences = preferences;
        editor = preferences.edit();
    }
}
