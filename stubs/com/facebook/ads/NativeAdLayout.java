// Stand-in for the Facebook Audience Network class NativeAdLayout: the layout view that holds a
// Facebook native ad or banner. No ad network here, so no ad ever fills it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
