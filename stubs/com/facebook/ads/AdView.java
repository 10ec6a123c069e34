// Stand-in for the Facebook Audience Network class AdView: no ad network here; loading yields no
// ad, so the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
