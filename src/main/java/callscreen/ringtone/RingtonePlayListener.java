/*
 * Play/pause handler for one ringtone row. A tap on the song that is playing stops the shared
 * player and clears currentPath. Any other tap releases the old player, builds a new one from the
 * raw resource named after the song, requests audio focus and starts it. Each path ends with
 * notifyDataSetChanged, so onBindViewHolder redraws every row from the player state and
 * currentPath.
 */
package callscreen.ringtone;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.ringtone.SongInfo;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_RingtoneActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class RingtonePlayListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;

    public final SongInfo songInfo;

    public final RingtoneAdapter.RingtoneViewHolder viewHolder;

    public RingtonePlayListener(RingtoneAdapter ringtoneAdapter, SongInfo songInfo, RingtoneAdapter.RingtoneViewHolder ringtoneViewHolder) {
        this.adapter = ringtoneAdapter;
        this.songInfo = songInfo;
        this.viewHolder = ringtoneViewHolder;
    }

    @Override
    public void onClick(View view) {

        // Stop case: applies only when the player is running and this row's song is the current
        // one.
        if (PhotoCallscreen_RingtoneActivity.mediaPlayer.isPlaying() && RingtoneAdapter.currentPath.equals(this.songInfo.showName)) {
            RingtoneAdapter.currentPath = null;
            PhotoCallscreen_RingtoneActivity.mediaPlayer.stop();
            this.viewHolder.equalizerView.stopBars();
            this.viewHolder.equalizerView.setVisibility(View.GONE);
            this.viewHolder.playButton.setVisibility(View.VISIBLE);
            this.viewHolder.moreImage.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.ic_play);
            // Rebinds all rows so the list agrees with the stopped player.
            this.adapter.notifyDataSetChanged();
            return;
        }
        // Set before the new player exists so that the rebind below marks this row. For example, a
        // showName of bell.mp3 gives the raw name bell.
        RingtoneAdapter.currentPath = this.songInfo.showName;
        if (PhotoCallscreen_RingtoneActivity.mediaPlayer != null) {
            // The previous player is fully released before a new instance replaces it.
            PhotoCallscreen_RingtoneActivity.mediaPlayer.stop();
            PhotoCallscreen_RingtoneActivity.mediaPlayer.reset();
            PhotoCallscreen_RingtoneActivity.mediaPlayer.release();
        }
        // The raw resource is looked up by the file name without its extension
        PhotoCallscreen_RingtoneActivity.mediaPlayer = MediaPlayer.create(this.adapter.activity, this.adapter.activity.getResources().getIdentifier(RingtoneAdapter.currentPath.substring(0, RingtoneAdapter.currentPath.lastIndexOf('.')), "raw", this.adapter.activity.getPackageName()));
        this.adapter.audioManager = (AudioManager) this.adapter.activity.getSystemService("audio");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.adapter.audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // On Android O and later this requests permanent focus for music playback with delayed
            // gain allowed; callbacks run on a Handler tied to the clicking thread's looper.
            this.adapter.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(this.adapter.audioAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(new AudioFocusListener(this.adapter), new Handler()).build());
        } else {
            // Older releases use the stream-based request on the music stream.
            this.adapter.audioManager.requestAudioFocus(new LegacyAudioFocusListener(this.adapter), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        PhotoCallscreen_RingtoneActivity.mediaPlayer.start();
        this.adapter.notifyDataSetChanged();
        // When the song ends isPlaying turns false, so the rebind returns its row to the idle
        // look.
        PhotoCallscreen_RingtoneActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                RingtonePlayListener.this.adapter.notifyDataSetChanged();
            }
        });
    }
}
