/*
 * RecyclerView adapter for the list of bundled ringtones. Each row shows the song name, a
 * play/pause button and an equalizer animation for the song now playing. Playback runs in the
 * activity's static media player. RingtonePlayListener starts and stops it and records the playing
 * song's showName in the static currentPath, which onBindViewHolder reads to decide which row
 * shows the playing state. Tapping a row opens RingtoneOptionsListener's dialog, which either
 * calls saveRingtone or starts SetRingtoneTask directly.
 */
package callscreen.ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.SetRingtoneTask;
import app.ringtone.SongInfo;
import app.util.StringHelper;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_RingtoneActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter {
    /**
     * The showName of the song the player was last started on, or null after the user stops it. It
     * is static, so it is shared by every adapter instance.
     */
    public static String currentPath;
    /**
     * Both are filled in by RingtonePlayListener each time a song is started.
     */
    public AudioManager audioManager;
    public AudioAttributes audioAttributes;
    public Activity activity;
    public List<SongInfo> items;

    /**
     * Keeps the given list itself, so later changes to it show after a notify call.
     */
    public RingtoneAdapter(PhotoCallscreen_RingtoneActivity photoCallscreen_ringtoneActivity, ArrayList<SongInfo> songs) {
        this.activity = photoCallscreen_ringtoneActivity;
        items = songs;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
        SongInfo songInfo = items.get(i);
        ringtoneViewHolder.titleText.setText(songInfo.name);
        // Every row is first reset to the idle look, because holders are recycled and may still
        // carry the playing look of another song.
        ringtoneViewHolder.equalizerView.stopBars();
        ringtoneViewHolder.equalizerView.setVisibility(View.GONE);
        ringtoneViewHolder.playButton.setImageResource(R.drawable.ic_play);
        ringtoneViewHolder.moreImage.setVisibility(View.VISIBLE);
        // Only the row whose showName equals currentPath while the player is running gets the
        // pause icon and the moving bars.
        if (PhotoCallscreen_RingtoneActivity.mediaPlayer.isPlaying() && currentPath.equals(songInfo.showName)) {
            ringtoneViewHolder.equalizerView.animateBars();
            ringtoneViewHolder.equalizerView.setVisibility(View.VISIBLE);
            ringtoneViewHolder.playButton.setImageResource(R.drawable.ic_pause);
            ringtoneViewHolder.moreImage.setVisibility(View.GONE);
        }

        // Fresh listeners are set on each bind, so they hold the song and position of the row as
        // it is now.
        ringtoneViewHolder.playButton.setOnClickListener(new RingtonePlayListener(this, songInfo, ringtoneViewHolder));

        ringtoneViewHolder.itemLayout.setOnClickListener(new RingtoneOptionsListener(this, songInfo, i));
    }

    /**
     * Runs SetRingtoneTask with the given type i. On Android M and later this needs the
     * write-settings permission; without it, a dialog explains this and the save is dropped.
     */
    public void saveRingtone(String showName, String name, int i, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.sys_permission));
            builder.setMessage(context.getString(R.string.permission_msg));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent.setData(Uri.parse(StringHelper.newBuilder("package:").append(context.getPackageName()).toString()));
                    // Opens the system screen for this package's write-settings access; the user
                    // must pick the option again after granting it.
                    activity.startActivityForResult(intent, 3);
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create().show();
            return;
        }
        new SetRingtoneTask(showName, name, null, i, context).execute("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, since RecyclerView attaches the row itself.
        return new RingtoneViewHolder(((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.callerscreen_ringtoneitem, viewGroup, false));
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public RelativeLayout itemLayout;

        public ImageView playButton;

        public EqualizerView equalizerView;

        public ImageView moreImage;

        public RingtoneViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.header_title);
            this.itemLayout = view.findViewById(R.id.relativeFull);
            this.playButton = view.findViewById(R.id.btn_play);
            this.equalizerView = view.findViewById(R.id.equalizer_view);
            this.moreImage = view.findViewById(R.id.moreImg);
        }
    }
}
