/*
 * Click handler for a ringtone row that opens a small dialog with three actions for that song. The
 * first two actions go through RingtoneAdapter.saveRingtone with types 1 and 2, so the
 * write-settings check applies. The share action starts SetRingtoneTask directly with type 101,
 * without that check. Each action closes the dialog after starting its work.
 */
package callscreen.ringtone;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import app.ringtone.SetRingtoneTask;
import app.ringtone.SongInfo;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class RingtoneOptionsListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;

    public final SongInfo songInfo;

    public final int position;

    /**
     * Captures the adapter, the song and its list position when the row is bound.
     */
    public RingtoneOptionsListener(RingtoneAdapter ringtoneAdapter, SongInfo songInfo, int i) {
        this.adapter = ringtoneAdapter;
        this.songInfo = songInfo;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(this.adapter.activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.callerscreen_ringtone_d);
        try {
            // Colour 0 is fully transparent, so only the layout's drawn content is visible; a null
            // window is only logged.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.findViewById(R.id.relativeViewRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingtoneAdapter ringtoneAdapter = RingtoneOptionsListener.this.adapter;
                String showName = RingtoneOptionsListener.this.songInfo.showName;
                String name = RingtoneOptionsListener.this.songInfo.name;
                Activity activity = RingtoneOptionsListener.this.adapter.activity;
                int i = RingtoneOptionsListener.this.position;
                // Type 1 is used for the relativeViewRingtone row; the relativeViewNotification
                // row below uses type 2.
                ringtoneAdapter.saveRingtone(showName, name, 1, activity);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.relativeViewNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingtoneAdapter ringtoneAdapter = RingtoneOptionsListener.this.adapter;
                String showName = RingtoneOptionsListener.this.songInfo.showName;
                String name = RingtoneOptionsListener.this.songInfo.name;
                Activity activity = RingtoneOptionsListener.this.adapter.activity;
                int i = RingtoneOptionsListener.this.position;
                ringtoneAdapter.saveRingtone(showName, name, 2, activity);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.relativeViewShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 101 is passed straight to SetRingtoneTask, with no write-settings check.
                new SetRingtoneTask(RingtoneOptionsListener.this.songInfo.showName, RingtoneOptionsListener.this.songInfo.name, null, 101, RingtoneOptionsListener.this.adapter.activity).execute("");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
