/*
 * Focus-change callback that the play listener registers through AudioFocusRequest on Android O
 * and later.
 */
package callscreen.ringtone;

import android.media.AudioManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public AudioFocusListener(RingtoneAdapter ringtoneAdapter) {
    }

    @Override
    public void onAudioFocusChange(int i) {
    }
}
