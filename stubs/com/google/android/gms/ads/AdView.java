// Stand-in for the Google Mobile Ads SDK class AdView: no ad network here; loading yields no ad,
// so the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    /**
     * The unit id is dropped.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
