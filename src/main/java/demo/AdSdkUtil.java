package demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * The ad settings and start-up shared by MainActivity and the ad classes: the SDK app id, the
 * config URL, the ad IDs that the remote config sets, and the ad layer laid over the game view.
 */
public class AdSdkUtil {
    public static boolean istest = true;
    public static String appid = "";
    // The remote ad config; the setting demo.configUrl points it at the config server.
    public static String url = System.getProperty("demo.configUrl", "http://localhost:8080/config.json");
    public static String splashId = "";
    public static String videoId = "";
    public static String systemInsertId = "";
    public static String nativeImageId = "";
    public static String nativeIconId = "";
    public static String nativeInsertId = "";
    public static boolean isInitConfig = false;
    static boolean isInitSDK = false;
    static boolean isInitAD = false;

    public static MainActivity mainActivity;
    public static ViewGroup mNativeIconAdContainer;
    public static ViewGroup mNativeImageAdContainer;
    public static ViewGroup mNativeInsertAdContainer;
    public static View native_icon_black;
    public static View native_image_black;
    public static View native_insert_black;

    public static void printStatusMsg(String msg) {
        Log.i("AdSdkUtil", msg);
    }

    /**
     * Starts the ad SDK with appid. Its answer comes on the UI thread; initAD then waits for the
     * config as well.
     */
    public static void initAdSdk(MainActivity activity) {
        activity.initSDK();
        MiMoNewSdk.init(activity.getApplication(), appid, new MiMoNewSdk.InitListener() {
            @Override
            public void onSuccess() {
                printStatusMsg("sdk init success");
                isInitSDK = true;
                initAD();
            }

            @Override
            public void onFailed(MMAdError error) {
                printStatusMsg("sdk init failed " + error);
            }
        });
    }

    /**
     * Runs once both the SDK and the config are ready, whichever comes last: creates the ad units
     * with the loaded IDs on the UI thread and shows the splash ad over the game.
     */
    public static synchronized void initAD() {
        if (!isInitSDK || !isInitConfig || isInitAD) {
            return;
        }
        isInitAD = true;
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                SystemInsert.Instance().init();
                NativeIcon.Instance().initAdFeed();
                NativeImage.Instance().initAdFeed();
                NativeInsert.Instance().initAdFeed();
                RewardVideoAd.Instance();
                mainActivity.startActivity(new Intent(mainActivity, SplashActivity.class));
            }
        });
    }

    // A device without a permanent menu key shows a navigation bar.
    public static boolean hasNavBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static void hideBar() {
        mainActivity.hideBottomUIMenu();
    }

    /**
     * Lays the three ad containers over the game view, each with its backdrop in a full-screen
     * RelativeLayout. Containers start 1x1 at 0,0; backdrops start hidden.
     */
    public static void initView() {
        native_icon_black = newBackdrop();
        mNativeIconAdContainer = addAdLayer(native_icon_black);
        native_image_black = newBackdrop();
        mNativeImageAdContainer = addAdLayer(native_image_black);
        native_insert_black = newBackdrop();
        mNativeInsertAdContainer = addAdLayer(native_insert_black);
    }

    private static View newBackdrop() {
        View backdrop = new View(mainActivity);
        backdrop.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        backdrop.setVisibility(View.GONE);
        return backdrop;
    }

    private static ViewGroup addAdLayer(View backdrop) {
        RelativeLayout layer = new RelativeLayout(mainActivity);
        layer.addView(backdrop, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(mainActivity);
        layer.addView(container, new RelativeLayout.LayoutParams(1, 1));
        mainActivity.addContentView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }
}
