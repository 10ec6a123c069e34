/*
 * Focus-change callback that the play listener passes to the older requestAudioFocus call used
 * before Android O.
 */
package callscreen.ringtone;

import android.media.AudioManager;

public class LegacyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public LegacyAudioFocusListener(RingtoneAdapter ringtoneAdapter) {
    }

    @Override
    public void onAudioFocusChange(int i) {
    }
}
