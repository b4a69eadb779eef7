package com.feiyue.sdk.a;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the FYAdSDK ad SDK, which is not served: it keeps the settings it is given and
 * serves every ad at once from its own platform, calling the listener back as an ad would.
 */
public class FYAdSDK {
    static String TAG = "FYAdSDK";
    public static boolean TEST_MODE = false;
    private static FYAdSDK instance;

    public enum AdType { BANNER, INTERSTITIAL, REWARDVIDEO }

    /** Where an ad came from; NOAD when none was served. */
    public enum AdPlatform {
        NOAD(-1), LOCAL(0);

        private final int value;

        AdPlatform(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface AdsUtilsListener {
        void onLoaded(AdType adType, AdPlatform adPlatform);

        void onReward(AdType adType, AdPlatform adPlatform, int rewardAmount);

        void onClose(AdType adType, AdPlatform adPlatform);

        void onError(AdType adType, AdPlatform adPlatform, String errorCode);

        void onImpression(AdType adType, AdPlatform adPlatform);

        void onAdStatus(AdType adType, int hasAd, String adPlatform);
    }

    Activity activity;
    AdsUtilsListener listener;
    int bannerSize;
    boolean autoShowConsent;
    String privacyUrl;
    String termsUrl;
    int adPlace;
    boolean paused;
    boolean bannerShown;
    // Banners and rewarded videos are on from the start; interstitials wait for adInitCtrl.
    final boolean[] enabled = {true, false, true};

    public static synchronized FYAdSDK getInstance() {
        if (instance == null) {
            instance = new FYAdSDK();
        }
        return instance;
    }

    public boolean isLog() {
        return true;
    }

    public void setBannerSize(int size) {
        bannerSize = size;
    }

    public void setAutoShowConsent(boolean autoShow) {
        autoShowConsent = autoShow;
    }

    public void setPrivacyAndTeamService(String privacy, String terms) {
        privacyUrl = privacy;
        termsUrl = terms;
    }

    public void setAdPlace(int place) {
        adPlace = place;
    }

    public void init(Activity act, AdsUtilsListener adsListener) {
        activity = act;
        listener = adsListener;
        Log.d(TAG, "init with " + act.getClass().getSimpleName());
        for (AdType type : AdType.values()) {
            report(type);
        }
    }

    public void adInitCtrl(AdType type, boolean on) {
        enabled[type.ordinal()] = on;
        report(type);
    }

    private void report(AdType type) {
        if (isLoaded(type)) {
            listener.onLoaded(type, AdPlatform.LOCAL);
        }
        listener.onAdStatus(type, isLoaded(type) ? 1 : 0, AdPlatform.LOCAL.name());
    }

    private boolean isLoaded(AdType type) {
        return listener != null && enabled[type.ordinal()];
    }

    public boolean isLoadedBanner() {
        return isLoaded(AdType.BANNER);
    }

    public boolean isLoadedInterstitial() {
        return isLoaded(AdType.INTERSTITIAL);
    }

    public boolean isLoadedReawrdVideo() {
        return isLoaded(AdType.REWARDVIDEO);
    }

    // Shows the ad with an impression, or reports why it can't.
    private boolean show(AdType type) {
        if (paused || !isLoaded(type)) {
            String reason = paused ? "paused" : "not loaded";
            Log.d(TAG, "no " + type + ": " + reason);
            listener.onError(type, AdPlatform.NOAD, reason);
            return false;
        }
        Log.d(TAG, "show " + type + " at place " + adPlace);
        listener.onImpression(type, AdPlatform.LOCAL);
        return true;
    }

    public void showBannerAd() {
        bannerShown |= show(AdType.BANNER);
    }

    public void showInterstitialAd() {
        if (show(AdType.INTERSTITIAL)) {
            listener.onClose(AdType.INTERSTITIAL, AdPlatform.LOCAL);
        }
    }

    public void showRewardeVideodAd() {
        if (show(AdType.REWARDVIDEO)) {
            listener.onReward(AdType.REWARDVIDEO, AdPlatform.LOCAL, 1);
            listener.onClose(AdType.REWARDVIDEO, AdPlatform.LOCAL);
        }
    }

    public void closeBannerAd() {
        if (bannerShown) {
            bannerShown = false;
            listener.onClose(AdType.BANNER, AdPlatform.LOCAL);
        }
    }

    public void onPause(Activity act) {
        paused = true;
    }

    public void onResume(Activity act) {
        paused = false;
    }

    // Logs the addresses in place of a consent dialog.
    public void showConsent(boolean show) {
        Log.d(TAG, "consent: privacy " + privacyUrl + ", terms " + termsUrl);
    }
}
