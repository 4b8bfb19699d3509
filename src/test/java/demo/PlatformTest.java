/*
 * Checks MainActivity against the platform: the game's call that hides the loading dialog, the
 * offline dialog and both its answers, the update check, the exit dialog on back, and lifecycle
 * calls reaching the engine. Dialogs are answered through ShadowAlertDialog's latest dialog, loss
 * of network is made by clearing the active network in the ConnectivityManager shadow, and engine
 * starts are counted from GameEngine log lines beginning with "init".
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class PlatformTest extends GameTestBase {

    /**
     * Takes only the latest dialog, so it must follow the call that raised it; the isShowing check
     * fails here when no dialog came up.
     */
    static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    static void goOffline(Context context) {
        // A null active network is what makes isOpenNetwork return false in the test below.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static long engineStarts() {
        return ShadowLog.getLogsForTag("GameEngine").stream().filter(log -> log.msg.startsWith("init")).count();
    }

    @Test
    public void gameCallHidesLoadingSplash() throws Exception {
        launch();
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void offlineAsksToOpenWirelessSettingsForResult() throws Exception {
        MainActivity activity = launch();
        // Asserting online first shows that the false result after goOffline comes from the
        // change.
        assertTrue(activity.isOpenNetwork(activity));
        goOffline(activity);
        assertFalse(activity.isOpenNetwork(activity));
        // The request code given here must come back on the startActivityForResult intent for
        // wireless settings.
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        // A second dialog is raised; the negative answer must finish the activity.
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckWithoutOwnUpdaterStartsEngineAndAdLayer() throws Exception {
        MainActivity activity = launch();
        activity.checkApkUpdate(activity);
        // launch starts the engine once, so 2 means the update check started it again; the insert
        // container's layer must then be child 3 of the content view.
        assertEquals(2, engineStarts());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content.getChildAt(3), AdSdkUtil.mNativeInsertAdContainer.getParent());
    }

    @Test
    public void updateCheckOfflineShowsNetworkDialogOnly() throws Exception {
        MainActivity activity = launch();
        goOffline(activity);
        activity.checkApkUpdate(activity);
        // Offline, the count stays at the one start from launch: only the network dialog appears.
        assertEquals(1, engineStarts());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyExitConfirmedKillsProcess() throws Exception {
        MainActivity activity = launch();
        // Calls onKeyDown directly, while the test below goes through dispatchKeyEvent with a down
        // and an up.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_POSITIVE);
        // ShadowProcess records the kill rather than ending the JVM, so the test can check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyExitDeclinedKeepsRunning() throws Exception {
        MainActivity activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key alone must not finish the activity; only the dialog's answer decides.
        assertFalse(activity.isFinishing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesEngine() throws Exception {
        // Built without launch, so nothing waits for the config or the splash ad screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        assertTrue(logged("GameEngine", "onPause"));
        controller.resume();
        // setup has already resumed once, so the resume here makes the count 2.
        assertEquals(2, ShadowLog.getLogsForTag("GameEngine").stream().filter(log -> log.msg.equals("onResume")).count());
        controller.stop().destroy();
        assertTrue(logged("GameEngine", "onDestroy"));
    }
}
