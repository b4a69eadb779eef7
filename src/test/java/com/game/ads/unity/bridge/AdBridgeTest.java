/*
 * Exercises AdBridge against the logging SDK classes. Each test starts from fresh bridge and
 * FYAdSDK singletons and a launched MainActivity, then drives the bridge through its public calls
 * or its SDK listener. The assertions read the lines that UnityPlayer, AppEventsLogger,
 * GameAnalytics and FYAdSDK write to the log. Launch itself logs, so tests that look only at later
 * traffic clear ShadowLog first.
 */
package com.game.ads.unity.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.feiyue.sdk.a.FYAdSDK;
import com.feiyue.sdk.a.FYAdSDK.AdPlatform;
import com.feiyue.sdk.a.FYAdSDK.AdType;
import com.pribenia.IdleJuiceFactory.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    /**
     * Prefix UnityPlayer logs before each message, so every expected line also asserts the target
     * object and method.
     */
    static final String TO_UNITY = "SDKSupervisorDemo.ReceiveMessage ";
    /**
     * adType 2 is REWARDVIDEO's ordinal in FYAdSDK's enum; 0 is BANNER and 1 INTERSTITIAL.
     */
    static final String REWARDED = "{\"adType\":2,\"adPlace\":1}";
    Activity activity;
    AdBridge bridge;

    @Before
    public void launch() throws Exception {
        // Both singletons outlive a test method; start each test with neither built.
        for (Field field : asList(AdBridge.class.getDeclaredField("instance"),
                FYAdSDK.class.getDeclaredField("instance"))) {
            // setAccessible lets the test write the field whatever its access. Null makes the next
            // getInstance build a new object, as FYAdSDK's getInstance shows.
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = AdBridge.getInstance(activity);
    }

    /**
     * Message texts only, in the order they were logged under that tag.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Counts exact matches only, so an event logged with parameters is not counted.
     */
    static long times(String event) {
        return logs("AppEventsLogger").stream().filter(event::equals).count();
    }

    /**
     * Unity message for an ad starting (status 1) or closing (status 0); adPlatform 0 is LOCAL's
     * value.
     */
    static String playStatus(int adType, int status) {
        return TO_UNITY + "{\"msgType\":2,\"adType\":" + adType + ",\"adPlatform\":0,\"adPlayStatus\":"
                + status + ",\"function\":\"receivedAdMsg\"}";
    }

    @Test
    public void setUpInitsSdkOnceBoundToFirstActivity() {
        // A second activity must get the same bridge, still bound to the first, with FYAdSDK
        // initialized just once.
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(bridge, AdBridge.getInstance(later));
        assertSame(activity, bridge.activity);
        assertEquals(asList("init with MainActivity"), logs("FYAdSDK"));
        // Index 1 because the init line is logged first.
        bridge.showConsent();
        assertEquals("consent: privacy https://privacy.example/policy, terms https://privacy.example/terms",
                logs("FYAdSDK").get(1));
    }

    @Test
    public void availabilityReachesUnityAfterInit() {
        // FYAdSDK's init reports the three types in enum order, and interstitials start disabled,
        // so adType 1 gets hasAd 0. The onLoaded calls for the other two types must add no line
        // here.
        assertEquals(asList(
                TO_UNITY + "{\"msgType\":0,\"adType\":0,\"hasAd\":1,\"function\":\"receivedAdMsg\"}",
                TO_UNITY + "{\"msgType\":0,\"adType\":1,\"hasAd\":0,\"function\":\"receivedAdMsg\"}",
                TO_UNITY + "{\"msgType\":0,\"adType\":2,\"hasAd\":1,\"function\":\"receivedAdMsg\"}"),
                logs("Unity"));
    }

    @Test
    public void rewardedShowReachesUnityAndOnlyBannersClose() {
        ShadowLog.clear();
        // FYAdSDK serves at once, calling impression, a reward of 1 and close. The bridge must
        // turn these into status 1, the reward and status 0, in that order.
        bridge.showAd(REWARDED);
        assertEquals(asList(playStatus(2, 1),
                TO_UNITY + "{\"msgType\":1,\"adType\":2,\"reward\":1,\"function\":\"receivedAdMsg\"}",
                playStatus(2, 0)), logs("Unity"));
        assertTrue(logs("AppEventsLogger").contains("logEvent AdClick ad_type=REWARDVIDEO"));

        // A banner impression sends no play status but is still logged.
        ShadowLog.clear();
        bridge.showAd("{\"adType\":0,\"adPlace\":3}");
        // Closing adType 1 sends nothing. Closing adType 0 after a banner was shown makes FYAdSDK
        // call onClose, which must give status 0.
        bridge.closeAd("{\"adType\":1}");
        assertEquals(asList(), logs("Unity"));
        assertTrue(logs("AppEventsLogger").contains("logEvent AdImpression ad_type=BANNER ad_platform=LOCAL"));
        bridge.closeAd("{\"adType\":0}");
        assertEquals(asList(playStatus(0, 0)), logs("Unity"));
    }

    @Test
    public void badShowRequestsShowNothing() {
        ShadowLog.clear();
        // adType 3 has no enum constant and the second request lacks adPlace; neither may reach
        // Unity or Facebook.
        bridge.showAd("{\"adType\":3,\"adPlace\":1}");
        bridge.showAd("{\"adType\":2}");
        assertEquals(asList(), logs("Unity"));
        assertEquals(asList(), logs("AppEventsLogger"));
    }

    @Test
    public void rewardIsSentOnlyWhenPositive() {
        ShadowLog.clear();
        // Calls the listener directly, since FYAdSDK only ever rewards 1.
        bridge.listener.onReward(AdType.REWARDVIDEO, AdPlatform.LOCAL, 0);
        bridge.listener.onReward(AdType.REWARDVIDEO, AdPlatform.LOCAL, 3);
        assertEquals(asList(TO_UNITY + "{\"msgType\":1,\"adType\":2,\"reward\":3,\"function\":\"receivedAdMsg\"}"),
                logs("Unity"));
    }

    @Test
    public void loadedStateAnswersAndUnlockTurnsInterstitialsOn() {
        ShadowLog.clear();
        // Each answer must be 1 only for a loaded type. Rewarded video is loaded, an interstitial
        // is not before unlock, and 7 names no type. Unlocking enables interstitials, and their
        // availability report must arrive before the next answer.
        bridge.sendAdLoadedState(2);
        bridge.sendAdLoadedState(1);
        bridge.sendAdLoadedState(7);
        bridge.unlockOverLevel("");
        bridge.sendAdLoadedState(1);
        assertEquals(asList(
                TO_UNITY + "{\"adType\":2,\"status\":1,\"function\":\"AdsControllerState\"}",
                TO_UNITY + "{\"adType\":1,\"status\":0,\"function\":\"AdsControllerState\"}",
                TO_UNITY + "{\"adType\":7,\"status\":0,\"function\":\"AdsControllerState\"}",
                TO_UNITY + "{\"msgType\":0,\"adType\":1,\"hasAd\":1,\"function\":\"receivedAdMsg\"}",
                TO_UNITY + "{\"adType\":1,\"status\":1,\"function\":\"AdsControllerState\"}"), logs("Unity"));
    }

    @Test
    public void pausedAdsShowNothingUntilResumed() {
        ShadowLog.clear();
        // While paused, no show may reach Unity; after resuming, the same request must start a
        // play again.
        bridge.pauseAds();
        bridge.showAd(REWARDED);
        assertEquals(asList(), logs("Unity"));
        bridge.resumeAds();
        bridge.showAd(REWARDED);
        assertEquals(playStatus(2, 1), logs("Unity").get(0));
    }

    @Test
    public void impressionIsLoggedToFacebookAndGameAnalyticsUnlessTestMode() {
        ShadowLog.clear();
        bridge.showAd(REWARDED);
        assertEquals("logEvent AdImpression ad_type=REWARDVIDEO ad_platform=LOCAL", logs("AppEventsLogger").get(0));
        assertEquals(asList("designEvent stat_ad:REWARDVIDEO:LOCAL:empty"), logs("GameAnalytics"));
        // TEST_MODE is static and is not touched by launch's singleton reset, so finally restores
        // it for later tests.
        FYAdSDK.TEST_MODE = true;
        try {
            assertTrue(bridge.isTestMode());
            bridge.showAd(REWARDED);
            // Still 1: in test mode the second impression must add no GameAnalytics event.
            assertEquals(1, logs("GameAnalytics").size());
        } finally {
            FYAdSDK.TEST_MODE = false;
        }
    }

    @Test
    public void everySixthRealImpressionOfATypeIsCounted() {
        // Interstitials start disabled in FYAdSDK, so unlock them before the interstitial shows
        // below.
        bridge.unlockOverLevel("");
        for (int i = 0; i < 11; i++) {
            bridge.showAd(REWARDED);
        }
        // These twelve NOAD impressions must not count: after them the test still expects exactly
        // one ViewAdOver6 from the eleven LOCAL rewarded impressions.
        for (int i = 0; i < 6; i++) {
            bridge.listener.onImpression(AdType.REWARDVIDEO, AdPlatform.NOAD);
            bridge.listener.onImpression(AdType.INTERSTITIAL, AdPlatform.NOAD);
        }
        assertEquals(1, times("logEvent ViewAdOver6"));
        // A twelfth LOCAL rewarded impression and six interstitial ones must bring the totals to
        // two ViewAdOver6 and one ViewAd6.
        bridge.showAd(REWARDED);
        for (int i = 0; i < 6; i++) {
            bridge.showAd("{\"adType\":1,\"adPlace\":2}");
        }
        assertEquals(2, times("logEvent ViewAdOver6"));
        assertEquals(1, times("logEvent ViewAd6"));
    }

    @Test
    public void platformValueMapsToTheNextConstant() {
        // Expects the name of the constant whose value equals the argument, and an empty string
        // where no constant has that value.
        assertEquals(asList("NOAD", "LOCAL", "", ""),
                asList(bridge.platformName(-1), bridge.platformName(0), bridge.platformName(1), bridge.platformName(-2)));
    }

    @Test
    public void gameEventsAreLoggedAndBadOnesDropped() {
        ShadowLog.clear();
        // A purchase may be logged only with status 1. level, trutorial and unlock map to the
        // events below, with their fields as parameters or suffix. An event missing its field, or
        // with broken JSON, must be dropped without throwing.
        bridge.logEvent("{\"type\":\"purchase\",\"price\":0.99,\"status\":1}");
        bridge.logEvent("{\"type\":\"purchase\",\"price\":5,\"status\":0}");
        bridge.logEvent("{\"type\":\"level\",\"level\":\"5\"}");
        bridge.logEvent("{\"type\":\"trutorial\",\"success\":1}");
        bridge.logEvent("{\"type\":\"unlock\",\"level\":3}");
        bridge.logEvent("{\"type\":\"level\"}");
        bridge.logEvent("{\"type\":");
        assertEquals(asList("logPurchase 0.99 USD", "logEvent fb_mobile_level_achieved fb_level=5",
                "logEvent fb_mobile_tutorial_completion fb_success=1", "logEvent levelUp3"),
                logs("AppEventsLogger"));
    }
}
