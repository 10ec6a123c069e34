package app.config;

/**
 * The ad settings the screens read. Splash fills a new one on each start; a field it does not
 * set keeps the default here (0 = off, null = none).
 */
public class AdConfig {

    // Placement and unit ids
    public String fbNativeId;
    /**
     * Read when AdManager creates the Facebook interstitial. It stays null until Splash sets it.
     */
    public String fbInterstitialId;
    public String fbBannerId;
    public String facebookNativeId;
    public String bannerAdId;
    public String adMobBannerId;
    public String adMobInterstitialId;
    public String adMobNativeId;
    public String googleNativeId;

    // Switches (1 = on), intervals and counts
    public int adType;
    /**
     * Switches are on only at 1, so the int default of 0 keeps a feature off until Splash sets it.
     */
    public int bannerEnabled;
    public int bannerInterval;
    public int bannerCount;
    public int interstitialEnabled;
    public int interstitialInterval;
    public int interstitialCount;
    public int nativeEnabled;
    public int nativeInterval;
    public int nativeCount;
    public int rewardedInterstitialEnabled;
    public int rewardedInterstitialInterval;
    public int appOpenAdEnabled;
    public int appOpenAdInterval;
    public int facebookNativeEnabled;
    public int facebookInterstitialEnabled;
    public int facebookBannerEnabled;
    public int fbInterstitialEnabled;
    public int fbBannerEnabled;
    public int googleNativeEnabled;
    public int googleInterstitialEnabled;
    public int adMobBannerEnabled;
    public int showFbBanner;
    public int showFbInterstitial;
    public int showAdmobBanner;
    public int showAdmobInterstitial;
    public int showCustomAd;
    public int customAdEnabled;
    public int useImageLoader;

    // The app's own (custom) ads
    public String bannerImageUrl;
    public String bannerLink;
    /**
     * With customAdEnabled at 1, Background shows this image as an overlay on a theme tap. An
     * image that fails to load hides the overlay.
     */
    public String customAdImageUrl;
    public String customAdLink;
    /**
     * Opened by a tap on Home's ad image, which is always clickable, so it has a value.
     */
    public String homeAdLink = "https://www.google.com";

    // Links
    public String supportUrl;
    public String rateAppUrl;
    public String moreAppsUrl;
    public String feedbackUrl;
    public String privacyPolicyUrl;
    public String termsUrl;
    public String shareAppUrl;
    public String updateUrl;
    public String webUrl;
}
