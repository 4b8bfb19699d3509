/*
 * Drives each ad unit through Robolectric as the game would: the splash ad screen, the rewarded
 * video, the full-screen interstitial and the three feed ads drawn into AdSdkUtil's containers.
 * Each test but one first calls launch, so the config has already set the stub-* ad IDs and initAD
 * has made the units. Assertions read the SDK log lines, the game callbacks logged under
 * ExportJavaFunction, and each container's children and layout params. A feed-ad test sets the
 * unit's _x, _y, _w and _h before requestAd and expects exactly that place, then, after a close,
 * an empty container at 1x1 at 0,0 with its backdrop gone.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dy.wzbxz.mi.R;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowViewConfiguration;

public class AdsTest extends GameTestBase {

    /**
     * Matches by substring against any ExportJavaFunction message, so
     * calledBack("InciteVideoeCloseCallback(1)") is true once a message contains "CallBackToJS
     * AdSdkUtil.InciteVideoeCloseCallback(1)", whenever in the test it was logged.
     */
    static boolean calledBack(String call) {
        return logged("ExportJavaFunction", "CallBackToJS AdSdkUtil." + call);
    }

    // Checks the container's place and size and waits for Glide to load the ad's image.
    static void assertShown(ViewGroup container, int x, int y, int w, int h) throws InterruptedException {
        // The place is checked before the wait, so a wrong place fails at once instead of after
        // the polling.
        assertPlace(container, x, y, w, h);
        ImageView image = container.findViewById(R.id.view_large_image);
        // Polls at most 500 times with a 10 ms sleep, about 5 s, running due main-looper work each
        // round, because Glide does its loading off the test thread. If no image ever arrives,
        // getDrawable stays null and the next line throws NullPointerException rather than failing
        // the assert.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // A drawable set by any code other than Glide fails this check.
        assertTrue(image.getDrawable().getClass().getName().startsWith("com.bumptech.glide"));
    }

    static void assertHidden(ViewGroup container, View backdrop) {
        // Runs the posted hide work first; without it the checks could see the ad still up.
        idle();
        assertEquals(0, container.getChildCount());
        // 1x1 at 0,0 is the place addAdLayer gives a fresh container, so closing has to put it
        // back there.
        assertPlace(container, 0, 0, 1, 1);
        assertEquals(View.GONE, backdrop.getVisibility());
    }

    static void assertPlace(ViewGroup container, int x, int y, int w, int h) {
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Compares one string such as "10,20 100x80" so that a failure shows all four values
        // together; the cast holds because addAdLayer puts every container in a RelativeLayout.
        assertEquals(x + "," + y + " " + w + "x" + h, place.leftMargin + "," + place.topMargin + " " + place.width + "x" + place.height);
    }

    @Test
    public void splashAdShowsIgnoresBackAndEndsOnSkip() throws Exception {
        // Robolectric records started activities without running them, so the test takes the
        // intent that initAD started and builds SplashActivity from it.
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        assertTrue(logged("MMAdSplash", "load adId=stub-splash"));
        // The test takes the first child of the splash container as the ad's view and clicks that
        // view's first child as the skip control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        ad.getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdEndedWhilePausedFinishesOnResumeAndErrorFinishesAtOnce() {
        // Set by hand because this test never launches MainActivity, so no config fills the id.
        AdSdkUtil.splashId = "stub-splash";
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // The screen is paused while the clock moves past the ad's show time: it must not finish
        // while paused, only on the following resume.
        splash.pause();
        idleFor(MMAdSplash.SHOW_MILLIS);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertTrue(splash.get().isFinishing());

        // With splashId empty the load is expected to fail, and the screen must finish right after
        // create, with no resume.
        AdSdkUtil.splashId = "";
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).create().get();
        idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void rewardedVideoPlaysAtOnceAndReportsToGame() throws Exception {
        MainActivity activity = launch();
        // Without a permanent menu key hasNavBar is true, which the final check on
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION relies on; finally sets it back to true so later tests
        // don't inherit it.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        try {
            RewardVideoAd.Instance().requestAd();
            idle();
            assertTrue(logged("MMAdRewardVideo", "load adId=stub-video"));
            // The showing flag 1 must come before the clock moves, when the video starts; the
            // close and flag 0 come only after PLAY_MILLIS.
            assertTrue(calledBack("setisInterVideoShowingcode(1)"));
            idleFor(MMRewardVideoAd.PLAY_MILLIS);
            assertTrue(calledBack("InciteVideoeCloseCallback(1)"));
            assertTrue(calledBack("setisInterVideoShowingcode(0)"));
            int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
            assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        } finally {
            ShadowViewConfiguration.setHasPermanentMenuKey(true);
        }
    }

    @Test
    public void rewardedVideoLoadErrorReportsToGame() throws Exception {
        launch();
        // Clears the unit that initAD made with stub-video, so the next Instance() call, made
        // after videoId is emptied, cannot hand back that unit.
        resetAdState();
        AdSdkUtil.videoId = "";
        RewardVideoAd.Instance().requestAd();
        idle();
        assertTrue(calledBack("InciteVideoeErrorCallback(0)"));
        // On a load error the game must never be told a video is showing.
        assertFalse(calledBack("setisInterVideoShowingcode(1)"));
    }

    @Test
    public void interstitialShowsOnLoad() throws Exception {
        launch();
        SystemInsert.Instance().requestAd();
        idle();
        assertTrue(logged("MMAdFullScreenInterstitial", "load adId=stub-insert"));
        // No separate show call is made: the ad must show as soon as it has loaded.
        assertTrue(logged("AdSdkUtil", "FullScreenInterstitial ad_shown"));
    }

    @Test
    public void nativeIconShowsAtPlaceAndHidesOnAdClick() throws Exception {
        launch();
        NativeIcon icon = NativeIcon.Instance();
        icon._x = 10;
        icon._y = 20;
        icon._w = 100;
        icon._h = 80;
        icon.requestAd();
        idle();
        ViewGroup container = AdSdkUtil.mNativeIconAdContainer;
        assertShown(container, 10, 20, 100, 80);
        // Clicking the ad view itself hides the icon ad, with no close button involved.
        container.findViewById(R.id.view_ad_view).performClick();
        assertHidden(container, AdSdkUtil.native_icon_black);
    }

    @Test
    public void nativeImageCloseButtonShowsOnlyAfterShowCloseBtn() throws Exception {
        launch();
        NativeImage image = NativeImage.Instance();
        image._x = 0;
        image._y = 300;
        image._w = 720;
        image._h = 240;
        image.requestAd();
        idle();
        ViewGroup container = AdSdkUtil.mNativeImageAdContainer;
        assertShown(container, 0, 300, 720, 240);
        View close = container.findViewById(R.id.img_close);
        // The close button stays hidden after the load and appears only once the game calls
        // showCloseBtn.
        assertEquals(View.GONE, close.getVisibility());
        image.showCloseBtn();
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertHidden(container, AdSdkUtil.native_image_black);
    }

    @Test
    public void nativeInsertShowsBackdropWhileUp() throws Exception {
        launch();
        NativeInsert insert = NativeInsert.Instance();
        insert._x = 120;
        insert._y = 300;
        insert._w = 480;
        insert._h = 480;
        insert.requestAd();
        idle();
        ViewGroup container = AdSdkUtil.mNativeInsertAdContainer;
        assertShown(container, 120, 300, 480, 480);
        // The insert's dim backdrop is visible only while its ad is up; assertHidden checks that
        // it is gone again.
        assertEquals(View.VISIBLE, AdSdkUtil.native_insert_black.getVisibility());
        container.findViewById(R.id.img_close).performClick();
        assertHidden(container, AdSdkUtil.native_insert_black);
    }

    @Test
    public void feedAdThatFailsToLoadShowsNothing() throws Exception {
        launch();
        // initAdFeed is called again because the unit made during launch holds stub-native-icon;
        // the MMAdFeed in stubs reports an error for an empty id.
        AdSdkUtil.nativeIconId = "";
        NativeIcon icon = NativeIcon.Instance();
        icon.initAdFeed();
        icon.requestAd();
        idle();
        assertTrue(logged("AdSdkUtil", "nativeicon error"));
        assertEquals(0, AdSdkUtil.mNativeIconAdContainer.getChildCount());
        // A failed load leaves the container as addAdLayer made it.
        assertPlace(AdSdkUtil.mNativeIconAdContainer, 0, 0, 1, 1);
    }
}
