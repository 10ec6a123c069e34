// Stand-in for the Facebook Audience Network class AudienceNetworkAds: no ad network here;
// initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
