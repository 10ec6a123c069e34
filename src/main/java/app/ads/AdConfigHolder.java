package app.ads;

import app.config.AdConfig;

/**
 * The ad config every screen reads. It starts with every ad off, for screens opened before
 * Splash runs (the daily reminder opens Home); Splash replaces it on each start.
 */
public class AdConfigHolder {
    /**
     * Read on each use, not cached, so a replacement reaches later reads.
     */
    public static AdConfig config = new AdConfig();
}
