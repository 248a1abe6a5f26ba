/*
 * Robolectric tests that drive DSManager through a launched MainActivity and check each ad kind.
 * They check which network fills under the Params thresholds and orders, how the choice falls back
 * when a network has no fill or nothing loaded, what the game's callbacks receive and in what
 * order, and which Umeng events are logged. Tests write Params fields directly and, since static
 * fields outlive a test, set each one they depend on; fill() resets the stub switches.
 */
package com.tallalia.bhqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    // what the game's callback gets, in order
    private static class Calls extends ArrayList<String> implements PlaquePlayDeleage, VideoPlayDeleage {
        public void plaqueStart() { add("plaqueStart"); }
        public void plaqueClose() { add("plaqueClose"); }
        public void videoStart() { add("videoStart"); }
        public void videoGiveReward() { add("videoGiveReward"); }
        public void videoClose() { add("videoClose"); }
    }

    /**
     * Read as cumulative thresholds out of 100, csj's 100 in ALWAYS_CSJ covers every draw. In
     * ALWAYS_YLH, csj's -1 covers none and ylh's 100 takes them all.
     */
    private static final int[] ALWAYS_CSJ = {100, 100, 100, 100, 100};
    private static final int[] ALWAYS_YLH = {-1, 100, 100, 100, 100};

    private MainActivity activity;
    private DSManager dsManager;

    @Before
    public void start() throws Exception {
        activity = Launcher.start().get();
        dsManager = DSManager.getInstance(activity);
        // Clearing the log after start drops the load-time events, so logged() sees only what the
        // test itself causes.
        ShadowLog.clear();
    }

    @After
    public void fill() {
        // These switches are static, so a no-fill set in one test would otherwise carry into the
        // next.
        TTAdNative.noFill = false;
        UnifiedBannerView.noFill = false;
        RewardedVideoAd.closedEarly = false;
    }

    private boolean logged(String event) {
        // Umeng events reach Logcat under the tag umeng as "onEvent <id> <label>", and the match
        // is on the whole message.
        return Launcher.umengLog().contains("onEvent " + event);
    }

    private void nextRound() {
        // Runs the main-looper work now due, such as the reload after a shown ad, then clears the
        // log so each step checks only its own events.
        Launcher.runMainLooper();
        ShadowLog.clear();
    }

    @Test
    public void bannerFallsFromYlhToCsjNativeToGoogle() {
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        Params.BannerShowProbability = 100;
        dsManager.openBanner();
        Launcher.runMainLooper();
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);

        UnifiedBannerView.noFill = true;
        dsManager.openBanner();
        Launcher.runMainLooper();
        // The title comes from the stub's loadNativeAd, which names ad i of a slot codeId + " #" +
        // (i + 1), so this is the first CSJ native ad.
        assertEquals("YOUR_CSJ_BANNER_CODE_ID #1", ((TextView) banner.findViewById(R.id.native_title)).getText().toString());
        banner.findViewById(R.id.closeBtn).performClick();
        assertEquals(0, banner.getChildCount());

        // UnifiedBannerView.noFill is still true, so with CSJ empty as well the banner falls to
        // Google's AdView.
        TTAdNative.noFill = true;
        dsManager.openBanner();
        Launcher.runMainLooper();
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void closeBannerEmptiesItAndStopsTheRefresh() {
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        Params.BannerShowProbability = 100;
        dsManager.openBanner();
        nextRound();
        assertEquals(1, banner.getChildCount());
        dsManager.closeBanner();
        // Idling 60 s runs any delayed refresh. The log was cleared after the first open, so a
        // child or a new "ylh_Banner opened" would mean the refresh outlived closeBanner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, banner.getChildCount());
        assertFalse(logged("ylh_Banner opened"));

        Params.BannerShowProbability = -1;
        dsManager.openBanner();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void messageShowsAtItsPlaceAndSizeAndCloses() {
        ViewGroup message = activity.findViewById(R.id.message_container);
        dsManager.openMessage(10, 20, 300, 200);
        LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) message.getLayoutParams();
        // The four arguments land as left margin, top margin, width and height in the container's
        // LinearLayout parameters.
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
        assertEquals(1, message.getChildCount());
        assertTrue(logged("csj_Message opened"));
        message.findViewById(R.id.closeBtn).performClick();
        assertEquals(0, message.getChildCount());

        dsManager.openMessage(0, 0, 100, 100);
        dsManager.closeMessage();
        assertEquals(0, message.getChildCount());
    }

    @Test
    public void nothingShowsBeforeTheAdsAnswer() throws Exception {
        // create alone leaves the main looper unrun, and the CSJ stub answers loads only through
        // it, so no ad has answered. openVideo then logs "game openVideoFail" and calls back
        // nothing.
        MainActivity created = Launcher.create().get();
        DSManager fresh = DSManager.getInstance(created);
        Calls calls = new Calls();
        fresh.openMessage(10, 20, 300, 200);
        assertEquals(0, ((ViewGroup) created.findViewById(R.id.message_container)).getChildCount());
        assertFalse(fresh.isStaticPlaqueReady());
        assertFalse(fresh.isVideoReady());
        fresh.openVideo(calls);
        assertTrue(logged("game openVideoFail"));
        assertEquals(0, calls.size());
    }

    @Test
    public void staticPlaqueByProbabilityThenByOrder() {
        assertTrue(dsManager.isStaticPlaqueReady());
        Params.StaticPlaqueProbability = 100;
        // ALWAYS_YLH draws ylh, whose static plaque is loaded, so PlaqueOrder is never consulted.
        Params.PlaquePTProbability = ALWAYS_YLH;
        Params.PlaqueOrder = "csj";
        dsManager.openStaticPlaque();
        assertTrue(logged("ylh_plaque opened"));

        // unity has no static plaque, and ylh's next one has not loaded yet
        Params.PlaquePTProbability = new int[]{-1, -1, 100, 100, 100};
        // The thresholds {-1, -1, 100, ...} leave every draw to unity. Google, second in this
        // order, shows, and csj is never reached.
        Params.PlaqueOrder = "ylh;google;csj";
        dsManager.openStaticPlaque();
        assertTrue(logged("google_plaque opened"));
        assertFalse(logged("csj_plaque show"));

        Params.StaticPlaqueProbability = -1;
        dsManager.openStaticPlaque();
        assertTrue(logged("game openStaticPlaqueJump"));
        assertFalse(logged("csj_plaque show"));
    }

    @Test
    public void interstitialVideoByProbabilityThenOrderThenAnyReady() {
        Calls calls = new Calls();
        Params.IvideoPTProbability = ALWAYS_CSJ;
        // The list is checked without idling the looper, so both plaque callbacks come during
        // openInterstitial itself.
        dsManager.openInterstitial(calls);
        assertEquals(Arrays.asList("plaqueStart", "plaqueClose"), calls);
        assertTrue(logged("csj_iVideo opened"));

        // ylh has no interstitial video, and csj's next one has not loaded yet
        Params.IvideoPTProbability = ALWAYS_YLH;
        Params.IVideoOrder = "csj;mob";
        // openiVideo accepts a null callback. The order "csj;mob" goes past csj to Mintegral,
        // logged as mintegral_ivideo.
        dsManager.openiVideo(null);
        assertTrue(logged("mintegral_ivideo onAdShow"));

        nextRound();
        // An empty order leaves only the any-ready step, where csj, reloaded during nextRound,
        // shows.
        Params.IVideoOrder = "";
        dsManager.openiVideo(null);
        assertTrue(logged("csj_iVideo opened"));
    }

    @Test
    public void plaqueByType() {
        Params.PlaqueShowProbability = 100;
        Params.PlaquePTProbability = ALWAYS_CSJ;
        Params.IvideoPTProbability = ALWAYS_CSJ;
        Params.PlaqueType = 0;
        assertTrue(dsManager.isPlaqueReady());
        // Type 0 shows the static plaque only. Each nextRound below lets the shown ads reload and
        // clears the log.
        dsManager.openPlaque();
        assertEquals(Arrays.asList(false, true), Arrays.asList(logged("csj_iVideo opened"), logged("csj_plaque show")));

        nextRound();
        Params.PlaqueType = 1;
        dsManager.openPlaque();
        assertEquals(Arrays.asList(true, false), Arrays.asList(logged("csj_iVideo opened"), logged("csj_plaque show")));

        nextRound();
        Params.PlaqueType = 2;
        dsManager.openPlaque();
        List<String> log = Launcher.umengLog();
        assertTrue(log.indexOf("onEvent csj_iVideo opened") >= 0);
        // indexOf gives -1 if the static plaque never showed, which fails this comparison too, so
        // type 2 must show the video and then the plaque.
        assertTrue(log.indexOf("onEvent csj_iVideo opened") < log.indexOf("onEvent csj_plaque show"));

        nextRound();
        Params.PlaqueType = 3;
        // Type 3 chooses by PlaqueVideoProbability: -1 here gives the static plaque, and 100 below
        // gives the video.
        Params.PlaqueVideoProbability = -1;
        dsManager.openPlaque();
        assertEquals(Arrays.asList(false, true), Arrays.asList(logged("csj_iVideo opened"), logged("csj_plaque show")));

        nextRound();
        Params.PlaqueVideoProbability = 100;
        dsManager.openPlaque();
        assertEquals(Arrays.asList(true, false), Arrays.asList(logged("csj_iVideo opened"), logged("csj_plaque show")));

        nextRound();
        Params.PlaqueShowProbability = -1;
        dsManager.openPlaque();
        assertTrue(logged("game openPlaqueJump"));
        assertEquals(Arrays.asList(false, false), Arrays.asList(logged("csj_iVideo opened"), logged("csj_plaque show")));
    }

    @Test
    public void rewardedVideoGivesTheRewardInOrder() {
        Calls calls = new Calls();
        Params.RvideoPTProbability = ALWAYS_CSJ;
        assertTrue(dsManager.isVideoReady());
        dsManager.openVideo(calls);
        assertEquals(Arrays.asList("videoStart", "videoGiveReward", "videoClose"), calls);
        assertTrue(logged("csj_rVideo opened"));
    }

    @Test
    public void rewardedVideoPassesAnExpiringYlhVideoForTheOrderThenAnyReady() {
        Params.RvideoPTProbability = ALWAYS_YLH;
        Params.RvideoOrder = "ylh;google";
        dsManager.openVideo(new Calls());
        assertTrue(logged("ylh_video opened"));

        // the next ylh video loads, then comes within 5 s of its expiry
        nextRound();
        // After nextRound reloads ylh, idling 30 minutes less 4 s puts that video 4 s from expiry.
        // It is passed over for google, next in RvideoOrder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(4));
        dsManager.openVideo(new Calls());
        assertFalse(logged("ylh_video opened"));
        assertTrue(logged("google_rVideo opened"));

        // No threshold covers a draw and the order is empty, so only the any-ready step is left,
        // and it gives csj.
        Params.RvideoPTProbability = new int[]{-1, -1, -1, -1, -1};
        Params.RvideoOrder = "";
        dsManager.openVideo(new Calls());
        assertTrue(logged("csj_rVideo opened"));
    }

    @Test
    public void googleVideoClosedEarlyClosesWithoutRewardAndLoadsTheNext() {
        Params.RvideoPTProbability = new int[]{-1, -1, -1, 100, 100};
        RewardedVideoAd.closedEarly = true;
        Calls calls = new Calls();
        dsManager.openVideo(calls);
        // Closing early gives videoStart and videoClose with no reward. The second open, after
        // nextRound, proves the next google video loaded.
        assertEquals(Arrays.asList("videoStart", "videoClose"), calls);

        nextRound();
        RewardedVideoAd.closedEarly = false;
        Calls next = new Calls();
        dsManager.openVideo(next);
        assertEquals(Arrays.asList("videoStart", "videoGiveReward", "videoClose"), next);
    }

    @Test
    public void networksTurnedOffInTheParamsAreNotCalled() throws Exception {
        // Google on and CSJ off: the message ad is CSJ's; nothing has loaded yet, so each fallback is tried
        MainActivity created = Launcher.create(false, false).get();
        DSManager fresh = DSManager.getInstance(created);
        assertFalse(fresh.isVideoReady());
        fresh.openVideo(new Calls());
        assertTrue(logged("game openVideoFail"));
        fresh.openiVideo(null);
        assertTrue(logged("game openiVideoFail"));

        UnifiedBannerView.noFill = true;
        fresh.openBanner();
        Launcher.runMainLooper();
        assertFalse(logged("csj_Banner Load_fail"));
    }

    @Test
    public void adTJEventReachesUmeng() {
        // adTJEvent(id, label) reaches Umeng as the event "id label".
        dsManager.adTJEvent("level_3", "passed");
        assertTrue(logged("level_3 passed"));
    }
}
