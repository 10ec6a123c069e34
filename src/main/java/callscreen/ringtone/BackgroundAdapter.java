/*
 * Grid adapter that shows each background image from the app's assets as a tile and marks the one
 * currently chosen. getView decodes the asset at each position and compares that asset's URI with
 * the URI that getSelectedBackground builds from the saved preferences, showing the selection
 * overlay on a match.
 */
package callscreen.ringtone;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.settings.PrefsEditor;
import app.util.StringHelper;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter {

    public ArrayList<String> items;

    public Context context;
    public PrefsEditor prefs;

    /**
     * Returns the chosen background as a URI. With nothing saved it is the bundled default bg2.
     * When boolTheme marks an external pick, the saved value is returned unchanged. Otherwise the
     * saved asset path is joined to the asset URI prefix.
     */
    public String getSelectedBackground() {
        boolean isExternal = prefs.prefs.getBoolean("boolTheme", false);
        String selectedBg = prefs.prefs.getString("bgTheme", null);
        if (selectedBg == null) {
            return "file:///android_asset/theme/bg2.jpg";
        } else if (isExternal) {
            return selectedBg;
        } else {
            return StringHelper.concatTwo("file:///android_asset/", selectedBg);
        }
    }

    public BackgroundAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
        prefs = new PrefsEditor(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent; recycled views skip this and are refilled below.
            view = LayoutInflater.from(context).inflate(R.layout.background_item_layout, null);
        }
        ImageView imageView = view.findViewById(R.id.frameid1);
        LinearLayout loutSelected = view.findViewById(R.id.loutSelected);
        CardView cardView = view.findViewById(R.id.relvid);

        //to get image from assets folder
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap;
        try {
            // Hidden first because a recycled tile may still show the mark from its earlier
            // position. For example, with bgTheme saved as theme/bg5.jpg, only the item
            // theme/bg5.jpg matches.
            loutSelected.setVisibility(View.GONE);
            if (getSelectedBackground().equals("file:///android_asset/" + items.get(position).toString())) {
                loutSelected.setVisibility(View.VISIBLE);
            }
            istr = assetManager.open(items.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, leaving the image view as it was.
            e.printStackTrace();
        }

        return view;
    }
}
