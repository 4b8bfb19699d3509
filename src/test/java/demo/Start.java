package demo;

import static demo.GameTestBase.idle;
import static demo.GameTestBase.idleFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): the config server stand-in serves stubs/config.json on this machine,
 * the setting demo.configUrl points the app at it, and Robolectric, as the host, launches
 * MainActivity and the screens it starts, printing the app's log. Then, as the game would through
 * the engine, it makes the game's calls. Not a test: run it with mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = ConfigServer.start("stubs/config.json");
        System.setProperty("demo.configUrl", "http://localhost:" + server.getAddress().getPort() + "/config.json");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = GameTestBase.launch(main);
            Intent splash = shadowOf(activity).getNextStartedActivity();
            Robolectric.buildActivity(SplashActivity.class, splash).setup();
            idleFor(MMAdSplash.SHOW_MILLIS);

            System.out.println("--- the game's calls ---");
            JSBridge.hideSplash();
            idle();
            RewardVideoAd.Instance().requestAd();
            idleFor(MMRewardVideoAd.PLAY_MILLIS);
            SystemInsert.Instance().requestAd();
            idleFor(5000);
            NativeIcon icon = NativeIcon.Instance();
            icon._x = 20;
            icon._y = 20;
            icon._w = 160;
            icon._h = 160;
            icon.requestAd();
            idle();
            NativeImage image = NativeImage.Instance();
            image._x = 0;
            image._y = 400;
            image._w = 720;
            image._h = 240;
            image.requestAd();
            idle();
            image.showCloseBtn();
            NativeInsert insert = NativeInsert.Instance();
            insert._x = 120;
            insert._y = 300;
            insert._w = 480;
            insert._h = 480;
            insert.requestAd();
            idle();
            insert.hideNativeInsert();
            idle();
            main.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
