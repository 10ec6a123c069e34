// Stand-in for the Facebook Audience Network interface Ad: what the callbacks name as their ad.
package com.facebook.ads;

public interface Ad {
}
