/*
 * Connects a Unity game to an Android ad SDK and to the Facebook and GameAnalytics event loggers.
 * Unity calls the single shared instance to show, close or query ads and to log game events. The
 * SDK reports back through one listener, which turns ad events into small JSON messages for a
 * fixed Unity object and records impression analytics. getInstance must be called first, since it
 * stores the Activity, creates the logger and initialises the SDK. Every message goes to the same
 * Unity method, so only the "function" key inside the JSON tells the replies apart.
 */
package com.game.ads.unity.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.feiyue.sdk.a.FYAdSDK;
import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;

import org.json.JSONObject;

public class AdBridge {
    // TAG for logging
    static String TAG = "IdleJuiceFactory";
    //渠道信息
    static String utm_source = "empty";
    Activity activity;
    AppEventsLogger appEventsLogger;
    /**
     * Impression counters that reset to 0 each time they reach 6 and fire their Facebook event.
     */
    int rewardVideoViews = 0;
    int interstitialViews = 0;
    // Single shared instance
    private static AdBridge instance;

    /**
     * The functionName argument is ignored; every message is delivered to ReceiveMessage on the
     * "SDKSupervisorDemo" object. Logging happens only when the SDK's log flag is on.
     */
    public static void SendMessage2u3d(String functionName, String message) {
        if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "SendMessage2u3d " + message);

        // functionName is not used; every message goes to ReceiveMessage
        //Unity Object Name, Function Name, Function params
        UnityPlayer.UnitySendMessage("SDKSupervisorDemo", "ReceiveMessage", message);
    }

    /**
     * Lazy, synchronized singleton: only the first Activity passed in is kept, and later arguments
     * are ignored. The SDK is initialised exactly once, when the instance is created.
     */
    public static synchronized AdBridge getInstance(Activity act){
        if(instance == null){
            instance = new AdBridge();
            instance.activity = act;
            instance.appEventsLogger = AppEventsLogger.newLogger(act);
            instance.initSdk();
        }

        return instance;
    }

    public void initSdk(){
        FYAdSDK.getInstance().setBannerSize(0);
        FYAdSDK.getInstance().setAutoShowConsent(false);


        FYAdSDK.getInstance().setPrivacyAndTeamService("https://privacy.example/policy",
                            "https://privacy.example/terms");

        // Banner size, consent and privacy settings are applied before init so the SDK starts with
        // them. The listener is already set here, because field initialisers run in the
        // constructor before getInstance calls initSdk.
        FYAdSDK.getInstance().init(activity, listener);
    }

    public void showConsent() {
        FYAdSDK.getInstance().showConsent(true);
    }

    FYAdSDK.AdsUtilsListener listener = new FYAdSDK.AdsUtilsListener() {
        @Override
        public void onLoaded(FYAdSDK.AdType adType, FYAdSDK.AdPlatform adPlatform) {

        }

        @Override
        public void onReward(FYAdSDK.AdType adType, FYAdSDK.AdPlatform adPlatform, int rewardAmount) {
            // Rewards of zero or less are not forwarded, so Unity gets a msgType 1 message only
            // for a positive amount.
            if (rewardAmount > 0) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("msgType", 1);
                    // Unity receives the enum position, not the name, so reordering AdType changes
                    // what every message means.
                    jobj.put("adType", adType.ordinal());
                    jobj.put("reward", rewardAmount);
                    jobj.put("function", "receivedAdMsg");
                    SendMessage2u3d("receivedAdMsg", jobj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClose(FYAdSDK.AdType adType, FYAdSDK.AdPlatform adPlatform) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("msgType", 2);
                jobj.put("adType", adType.ordinal());
                jobj.put("adPlatform", adPlatform.getValue());
                // A status of 0 marks a close. onImpression sends the same msgType 2 shape with
                // status 1.
                jobj.put("adPlayStatus", 0);
                jobj.put("function", "receivedAdMsg");
                SendMessage2u3d("ReceiveMessage", jobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(FYAdSDK.AdType adType, FYAdSDK.AdPlatform adPlatform, String errorCode) {

        }

        @Override
        public void onImpression(FYAdSDK.AdType adType, FYAdSDK.AdPlatform adPlatform) {
            try {
                // Banners are left out of the Unity message, but they are still logged as
                // impressions and sent to GameAnalytics below.
                if (adType != FYAdSDK.AdType.BANNER) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("msgType", 2);
                    jobj.put("adType", adType.ordinal());
                    jobj.put("adPlatform", adPlatform.getValue());
                    jobj.put("adPlayStatus", 1);
                    jobj.put("function", "receivedAdMsg");
                    SendMessage2u3d("ReceiveMessage", jobj.toString());
                }
                logAdImpressionEvent(adType.name(), adPlatform.name());

                // Impressions from NOAD do not count. The threshold check runs on every
                // impression, so on the sixth counted reward video "ViewAdOver6" is logged and the
                // count goes back to 0.
                if (adType == FYAdSDK.AdType.REWARDVIDEO && adPlatform != FYAdSDK.AdPlatform.NOAD) {
                    rewardVideoViews++;
                }

                if (rewardVideoViews >= 6){
                    appEventsLogger.logEvent("ViewAdOver6");
                    rewardVideoViews = 0;
                }

                if (adType == FYAdSDK.AdType.INTERSTITIAL && adPlatform != FYAdSDK.AdPlatform.NOAD) {
                    interstitialViews++;
                }

                if (interstitialViews >= 6){
                    appEventsLogger.logEvent("ViewAd6");
                    interstitialViews = 0;
                }


                // Design events are skipped in test mode. The id has the form
                // "stat_ad:<type>:<platform>:<utm_source>", for example
                // "stat_ad:REWARDVIDEO:<name>:empty".
                if (!FYAdSDK.TEST_MODE) {
                    GameAnalytics.addDesignEventWithEventId("stat_ad:"+adType.name() + ":" + platformName(adPlatform.getValue()) +":"+ utm_source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // msgType 0 reports whether an ad of this type is available, passing hasAd through
        // unchanged.
        @Override
        public void onAdStatus(FYAdSDK.AdType adType, int hasAd, String adPlatform) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("msgType", 0);
                jobj.put("adType", adType.ordinal());
                jobj.put("hasAd", hasAd);
                jobj.put("function", "receivedAdMsg");
                SendMessage2u3d("ReceiveMessage", jobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    int adPlace = 0;
    int reward = 0;
    int viewAdTime = 0;

    public void showAd(String json) {
        try {
            if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "showAds " + json);

            // Resets the stored reward before each show request. adPlace is kept in a field as
            // well as passed to the SDK.
            reward = 0;
            JSONObject jobj = new JSONObject(json);
            int adType = jobj.getInt("adType");
            adPlace = jobj.getInt("adPlace");
            // Codes 0, 1 and 2 mean banner, interstitial and reward video. The place is set before
            // each show call so the SDK uses it for that ad.
            if (adType == 0) {
                FYAdSDK.getInstance().setAdPlace(adPlace);
                FYAdSDK.getInstance().showBannerAd();
            } else if (adType == 1) {
                FYAdSDK.getInstance().setAdPlace(adPlace);
                FYAdSDK.getInstance().showInterstitialAd();
            } else if (adType == 2) {
                FYAdSDK.getInstance().setAdPlace(adPlace);
                FYAdSDK.getInstance().showRewardeVideodAd();
            }

            // The click event is logged for any code that indexes AdType, even when no branch
            // above showed an ad. A code outside the enum throws and is caught below, so nothing
            // is logged for it.
            logAdClickEvent(FYAdSDK.AdType.values()[adType].name());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeAd(String json) {
        try {
            if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "closeAds " + json);

            JSONObject jobj = new JSONObject(json);
            int adType = jobj.getInt("adType");
            // Only banners can be closed from Unity; other codes are parsed and then ignored.
            if (adType == 0) {
                FYAdSDK.getInstance().closeBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendAdLoadedState(final int adType) {
        if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "isLoaded " + adType);

        // Runs the load check on the UI thread and replies from there with function
        // "AdsControllerState". status is 1 if loaded; any type code other than the three known
        // ones reports 0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isLoaded = false;
                if (adType == FYAdSDK.AdType.BANNER.ordinal()) {
                    isLoaded = FYAdSDK.getInstance().isLoadedBanner();
                } else if (adType == FYAdSDK.AdType.INTERSTITIAL.ordinal()) {
                    isLoaded = FYAdSDK.getInstance().isLoadedInterstitial();
                } else if (adType == FYAdSDK.AdType.REWARDVIDEO.ordinal()) {
                    isLoaded = FYAdSDK.getInstance().isLoadedReawrdVideo();
                }

                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("adType", adType);
                    jobj.put("status", isLoaded ? 1 : 0);
                    jobj.put("function", "AdsControllerState");
                    SendMessage2u3d("ReceiveMessage", jobj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void unlockOverLevel(String params) {
        if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "unlockOverLevel");
        // The params argument is ignored; each call passes the same interstitial flag to the SDK.
        FYAdSDK.getInstance().adInitCtrl(FYAdSDK.AdType.INTERSTITIAL, true);
    }

    public void pauseAds() {
        // Forwards lifecycle events using the Activity stored when the instance was created, not
        // the caller's.
        FYAdSDK.getInstance().onPause(activity);
    }

    public void resumeAds() {
        FYAdSDK.getInstance().onResume(activity);
    }

    public boolean isTestMode() {
        return FYAdSDK.TEST_MODE;
    }

    public void logEvent(String params) {
        try {
            if (FYAdSDK.getInstance().isLog()) Log.d(TAG, "logEvent " + params);
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.getString("type");
            // A purchase is logged only when status is 1, and the price is always treated as US
            // dollars. Missing keys throw a JSONException, which is caught, so nothing is logged.
            if("purchase".equals(type)) {
			// Get the transaction amount
			double trxAmount = jsonObject.getDouble("price");
                int ok = jsonObject.getInt("status");
			if (ok == 1) {
                    appEventsLogger.logPurchase(BigDecimal.valueOf(trxAmount), Currency.getInstance("USD"));
                }
            } else if("level".equals(type)) {
			// Get the level achieved
			String level = jsonObject.getString("level");
			// Set level
			Bundle parameters = new Bundle();
			parameters.putString("fb_level", level);
                appEventsLogger.logEvent("fb_mobile_level_achieved", parameters);
            } else if("trutorial".equals(type)) {
                int success = jsonObject.getInt("success");
                Bundle parameters = new Bundle();
                parameters.putInt("fb_success", success);
                appEventsLogger.logEvent("fb_mobile_tutorial_completion", parameters);
            }
            else if("unlock".equals(type)) {
                // The level number is folded into the event name, so level 3 gives "levelUp3".
                // Types that match no branch are silently ignored.
                int level = jsonObject.getInt("level");
                appEventsLogger.logEvent("levelUp"+ level);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logAdClickEvent(String adType){
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        appEventsLogger.logEvent("AdClick", params);
    }

    public void logAdImpressionEvent(String adType,String platform){
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        params.putString("ad_platform", platform);
        appEventsLogger.logEvent("AdImpression", params);
    }

    public String platformName(int platformValue){
        try{
            // Platform values are shifted by one before indexing AdPlatform, so a value of 0 gives
            // the name at position 1. An index outside the enum is caught and yields "", leaving
            // an empty platform segment in the design event id.
            return FYAdSDK.AdPlatform.values()[platformValue+1].name();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }
    DecimalFormat df = new DecimalFormat("0.00");


    public void release(){

    }

}
