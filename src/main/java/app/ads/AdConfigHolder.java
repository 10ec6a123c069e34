package app.ads;

import app.config.AdConfig;

/**
 * The ad config every screen reads; Splash sets it.
 */
public class AdConfigHolder {
    public static AdConfig config;
}
