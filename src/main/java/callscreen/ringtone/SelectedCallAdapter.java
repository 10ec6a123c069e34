/*
 * Grid adapter that shows each call-button image from the assets and marks the saved choice.
 * getView decodes each asset and compares its asset URI with getSelectedCall. getSelectedCall
 * reads the SelectedCall preference and falls back to the first item when nothing is saved.
 */
package callscreen.ringtone;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.PrefsEditor;
import app.util.StringHelper;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectedCallAdapter extends BaseAdapter {
    public ArrayList<String> items;

    public Context context;
    public PrefsEditor prefs;

    /**
     * With no saved value the first list item counts as chosen, so the list must hold at least one
     * entry for this to return.
     */
    public String getSelectedCall() {
        Log.i("CallButton_v1 : ", " Adapter : SelectedCall");
        String defaultSelectedBg = StringHelper.newBuilder("file:///android_asset/").append(items.get(0)).toString();
        String selectedBg = prefs.prefs.getString("SelectedCall", defaultSelectedBg);
        return selectedBg;
    }

    public SelectedCallAdapter(ArrayList<String> items, Context context) {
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
            // Reuses the background tile layout; recycled views skip inflation.
            view = LayoutInflater.from(context).inflate(R.layout.background_item_layout, null);
        }
        ImageView imageView = view.findViewById(R.id.frameid1);
        LinearLayout loutSelected = view.findViewById(R.id.loutSelected);

        //to get image from assets folder
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap;
        try {
            // Reset before the check, because a recycled tile may keep the mark from its earlier
            // position.
            loutSelected.setVisibility(View.GONE);
            // getSelectedCall is called once per visible tile, so its log line and preference read
            // repeat for each tile.
            if (getSelectedCall().equals("file:///android_asset/" + items.get(position).toString())) {
                loutSelected.setVisibility(View.VISIBLE);
            }
            // The open stream is handed straight to the decoder, then closed.
            istr = assetManager.open(items.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            // An unreadable asset is only logged, and the image view keeps whatever it showed.
            e.printStackTrace();
        }

        return view;
    }

}
