/*
 * Starts every test from fresh ad state: it clears the start flags and each unit's instance,
 * starts a config server for stubs/config.json on the port that server reports, points
 * AdSdkUtil.url at it, and stops the server after the test. The helpers run queued main-looper
 * work and search Robolectric's captured log by tag and text, which is how most tests here observe
 * the app.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Robolectric's host does, against the config server stand-in serving
 * stubs/config.json. The ad classes keep process-wide state, which each test starts without.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * One server per test; a test may stop it early, as StartTest does to imitate a server that is
     * down.
     */
    HttpServer server;

    @Before
    public void serveConfig() throws Exception {
        resetAdState();
        server = ConfigServer.start("stubs/config.json");
        // Set directly because the static initializer of url reads demo.configUrl only once, when
        // AdSdkUtil loads.
        AdSdkUtil.url = "http://localhost:" + server.getAddress().getPort() + "/config.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void resetAdState() throws Exception {
        AdSdkUtil.isInitConfig = false;
        AdSdkUtil.isInitSDK = false;
        AdSdkUtil.isInitAD = false;
        for (Class<?> unit : new Class<?>[] {SystemInsert.class, NativeIcon.class, NativeImage.class,
                NativeInsert.class, RewardVideoAd.class}) {
            // Each listed class must have a static field named instance; setAccessible lets it be
            // written whatever its access, and a rename throws NoSuchFieldException here, failing
            // every test.
            Field instance = unit.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    // Launches MainActivity and waits until the config is in, the ad units exist and the splash
    // ad screen has been started.
    static MainActivity launch() throws InterruptedException {
        return launch(Robolectric.buildActivity(MainActivity.class).setup());
    }

    static MainActivity launch(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.get();
        // Waits at most 500 x 10 ms, about 5 s, for a started activity; if none comes the activity
        // is still returned, and later asserts fail instead.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    static void idle() {
        // idle runs only the main-looper tasks already due; idleFor also moves the clock, so
        // delayed ones run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean logged(String tag, String text) {
        // A substring match over every message logged under the tag so far.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
