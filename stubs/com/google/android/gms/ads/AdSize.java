// Stand-in for the Google Mobile Ads SDK class AdSize: the size of a banner in dp.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Width and height are dropped here.
     */
    public AdSize(int width, int height) {
    }
}
