/*
 * Checks the start sequence: window set-up, the loading dialog, the engine's init line, the order
 * of layers in the content view, and the config request. It then checks the IDs the config sets
 * and saves in the AdIDKey preferences, the return of those saved IDs when the server is down, and
 * how the SDK starts with and without an isAgreePrivacy value of "1" in the login preferences.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

public class StartTest extends GameTestBase {

    @Test
    public void startShowsGameUnderAdLayerAndLoadingSplash() throws Exception {
        // hasNavBar must be true for the HIDE_NAVIGATION check at the end; finally restores true
        // for other tests.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        try {
            MainActivity activity = launch();
            Window window = activity.getWindow();
            assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
            assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertTrue(logged("MultiDex", "Installing application"));
            assertTrue(MainActivity.mSplashDialog.isShowing());
            // The cache path matches RuntimeProxy's getCacheDir; the line ends at "devID=", so any
            // device id after it passes the substring match.
            assertTrue(logged("GameEngine", "init mode=3 gameUrl=http://stand.alone.version/index.js localize=true cache="
                    + activity.getCacheDir().getAbsolutePath() + " devID="));
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A TextView first, then the three layers in the order initView adds them: icon,
            // image, insert.
            assertEquals(4, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof TextView);
            assertSame(content.getChildAt(1), AdSdkUtil.mNativeIconAdContainer.getParent());
            assertSame(content.getChildAt(2), AdSdkUtil.mNativeImageAdContainer.getParent());
            assertSame(content.getChildAt(3), AdSdkUtil.mNativeInsertAdContainer.getParent());
            // The backdrop shares its layer with the insert container, both children of the same
            // RelativeLayout.
            assertSame(content.getChildAt(3), AdSdkUtil.native_insert_black.getParent());
            // The request URL must carry an r query parameter; its value is not checked.
            assertTrue(logged("AdSdkUtil", "config url=" + AdSdkUtil.url + "?r="));
            int ui = window.getDecorView().getSystemUiVisibility();
            assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        } finally {
            ShadowViewConfiguration.setHasPermanentMenuKey(true);
        }
    }

    @Test
    public void configSetsAndSavesIdsAndServerDownGivesThemBack() throws Exception {
        launch();
        assertTrue(AdSdkUtil.isInitConfig);
        assertEquals("stub-splash", AdSdkUtil.splashId);
        assertEquals("stub-video", AdSdkUtil.videoId);
        assertEquals("stub-insert", AdSdkUtil.systemInsertId);
        assertEquals("stub-native-image", AdSdkUtil.nativeImageId);
        assertEquals("stub-native-icon", AdSdkUtil.nativeIconId);
        assertEquals("stub-native-insert", AdSdkUtil.nativeInsertId);
        // The IDs are also written to the AdIDKey preferences, which the second launch below reads
        // back.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("AdIDKey", Context.MODE_PRIVATE);
        assertEquals("stub-native-icon", saved.getString("nativeIconId", null));

        // Stops the server, clears the start state and blanks three IDs, so the second launch
        // fails to fetch and can only get them back from the saved preferences.
        server.stop(0);
        resetAdState();
        AdSdkUtil.splashId = AdSdkUtil.nativeIconId = AdSdkUtil.nativeInsertId = "";
        MainActivity second = launch();
        assertTrue(logged("AdSdkUtil", "获取配置失败"));
        assertEquals("stub-splash", AdSdkUtil.splashId);
        assertEquals("stub-native-icon", AdSdkUtil.nativeIconId);
        assertEquals("stub-native-insert", AdSdkUtil.nativeInsertId);
        // The splash ad screen still starts on the saved IDs.
        assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSdkStartsWithAppIdThenAdUnitsAndSplashAdScreen() throws Exception {
        // commit writes at once, so the consent is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("isAgreePrivacy", "1").commit();
        MainActivity activity = launch();
        // appid is empty by default, so this is the whole "init appId=" message plus whatever
        // appid holds.
        assertTrue(logged("MiMoNewSdk", "init appId=" + AdSdkUtil.appid));
        assertTrue(logged("MiMoNewSdk", "setDebugLog true"));
        assertTrue(logged("MiMoNewSdk", "setStaging true"));
        assertTrue(logged("MMAdFullScreenInterstitial", "onCreate adId=stub-insert"));
        assertTrue(logged("MMAdFeed", "onCreate adId=stub-native-icon"));
        assertTrue(logged("MMAdFeed", "onCreate adId=stub-native-image"));
        assertTrue(logged("MMAdFeed", "onCreate adId=stub-native-insert"));
        assertTrue(logged("MMAdRewardVideo", "onCreate adId=stub-video"));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void debugLogAndStagingStayOffWithoutPrivacyConsent() throws Exception {
        launch();
        // Without stored consent the SDK still starts, but debug log and staging are never
        // switched on.
        assertTrue(logged("MiMoNewSdk", "init appId="));
        assertFalse(logged("MiMoNewSdk", "setDebugLog"));
        assertFalse(logged("MiMoNewSdk", "setStaging"));
    }
}
