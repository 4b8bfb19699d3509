/*
 * Runs the game as a fullscreen activity. onCreate shows the splash, builds the engine plugin and
 * makes its view the content view, and hands the activity to AdSdkUtil. It then fetches the
 * ad-unit IDs on a worker thread and starts the ad SDK. Fetched IDs are stored in the AdIDKey
 * preferences, and when the fetch or parse fails the stored IDs are read back instead. The pair of
 * checkApkUpdate methods loads the engine config, checks the network and optionally runs the
 * self-update before building the engine. Lifecycle callbacks reach the plugin only after isLoad
 * is set, and the back key goes through the SDK's exit dialog.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.multidex.MultiDex;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.autoupdateversion.NetHelper;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.conch.LayaConch5;
import layaair.game.config.config;

import org.json.JSONObject;

/**
 * Hosts the LayaAir game view in a fullscreen window, shows the splash, and loads ad IDs from a
 * remote config on a background thread. adIdPreferences and mSplashDialog are static, so one instance
 * is shared across the whole process.
 */
public class MainActivity extends Activity {
    /**
     * Request code handed to settingNetwork when the update check finds no network, so the
     * settings screen's result comes back tagged with it.
     */
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Opened on the login preferences file in onCreate; getInfo reads the privacy flag from it, so
     * it must be assigned before getInfo or initSDK is called.
     */
    public  SharedPreferences preferences;
    /**
     * Static so that the static saveAdId and getAdId can reach it from the config worker thread.
     */
    public static SharedPreferences adIdPreferences;
    public static SplashDialog mSplashDialog;
    /**
     * Engine plugin created in initEngine; it is null until then, which is why the lifecycle
     * callbacks check isLoad first.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only at the end of initEngine, once mPlugin exists and its view is the content view.
     */
    boolean isLoad = false;
    boolean isExit = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //支持多Dex
        MultiDex.install(this);
        //如果不要title的话 要在setContentView之前执行这句话。
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //取消状态栏。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set before initEngine, so the bridge already holds this activity when the engine starts.
        JSBridge.mMainActivity = this;
        // Kept in a static field, so each onCreate replaces the shared splash instance.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        adIdPreferences = getSharedPreferences("AdIDKey", Context.MODE_PRIVATE);
        //测试ID
        if (AdSdkUtil.istest) {
            // In test mode the app ID and the rewarded-video ID are overwritten here; a later
            // successful config fetch replaces videoId again.
            AdSdkUtil.appid = "YOUR_APP_ID";
            AdSdkUtil.videoId = "YOUR_VIDEO_AD_ID";
        }

        // Order matters: initEngine calls setContentView, which must follow requestFeature above,
        // and addMainView sets AdSdkUtil.mainActivity before the config thread and initAdSdk run.
        initEngine();
        addMainView();
        downloadConfigJson(AdSdkUtil.url);
        AdSdkUtil.initAdSdk(MainActivity.this);
        hideBottomUIMenu();
    }

    public void initSDK() {
        // The flag is stored as a string. Only "1" sets the SDK's debug log and staging mode to
        // AdSdkUtil.istest, and a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(getInfo()) == 1) {
            MiMoNewSdk.setDebugLog(AdSdkUtil.istest);
            MiMoNewSdk.setStaging(AdSdkUtil.istest);
        }
    }

    public String getInfo() {
        // Defaults to "0" when the key was never written.
        return preferences.getString("isAgreePrivacy", "0");
    }

    public void downloadConfigJson(final String url) {
        // Runs the blocking HTTP request off the UI thread; the results are written into
        // AdSdkUtil's static fields from this worker thread.
        new Thread() {
            public void run() {
                try {
                    Random rand = new Random();
                    // A random query suffix gives each request a distinct URL, e.g. url +
                    // "?r=-4182"; nextInt can return a negative number.
                    String randstr = url + "?r=" + rand.nextInt();
                    AdSdkUtil.printStatusMsg("config url=" + randstr);
                    String msg = NetHelper.httpStringGet(randstr);
                    AdSdkUtil.printStatusMsg("config datajson " + msg);
                    // The payload is nested: an outer object whose data field is a JSON string
                    // holding gameConfig, and gameConfig is itself a JSON string with the six ad
                    // IDs. A missing key or a malformed level throws JSONException and lands in
                    // the catch block.
                    JSONObject mJsonObject = new JSONObject(msg);
                    String data = mJsonObject.getString("data");
                    String gameConfig = "";
                    if (data != null) {
                        JSONObject mJson = new JSONObject(data);
                        gameConfig = mJson.getString("gameConfig");
                    }
                    // With an empty gameConfig no ID changes, isInitConfig is not touched, and
                    // initAD is not called on this path.
                    if (!"".equals(gameConfig)) {
                        JSONObject mJson = new JSONObject(gameConfig);
                        AdSdkUtil.splashId = mJson.getString("splashId");
                        AdSdkUtil.videoId = mJson.getString("rewardedVideoId");
                        AdSdkUtil.systemInsertId = mJson.getString("systemInsertId");
                        AdSdkUtil.nativeImageId = mJson.getString("nativeImageId");
                        AdSdkUtil.nativeIconId = mJson.getString("nativeIconId");
                        AdSdkUtil.nativeInsertId = mJson.getString("nativeInsertId");
                        // Each fetched ID is persisted so that a later failed fetch can fall back
                        // to it.
                        saveAdId("videoId", AdSdkUtil.videoId);
                        saveAdId("splashId", AdSdkUtil.splashId);
                        saveAdId("systemInsertId", AdSdkUtil.systemInsertId);
                        saveAdId("nativeIconId", AdSdkUtil.nativeIconId);
                        saveAdId("nativeImageId", AdSdkUtil.nativeImageId);
                        saveAdId("nativeInsertId", AdSdkUtil.nativeInsertId);

                        // Raised before initAD, the same way as in the catch block.
                        AdSdkUtil.isInitConfig = true;

                        AdSdkUtil.initAD();
                    }
                    AdSdkUtil.printStatusMsg("config data " + data);
                } catch (Exception e) {
                    // Any failure, such as a network error or a missing key, falls back to the
                    // stored IDs. Each getAdId call uses the current value as its default, so an
                    // ID that was never stored keeps whatever it already held.
                    AdSdkUtil.printStatusMsg("获取配置失败：" + url);
                    AdSdkUtil.videoId = getAdId("videoId", AdSdkUtil.videoId);
                    AdSdkUtil.splashId = getAdId("splashId", AdSdkUtil.splashId);
                    AdSdkUtil.systemInsertId = getAdId("systemInsertId", AdSdkUtil.systemInsertId);
                    AdSdkUtil.nativeIconId = getAdId("nativeIconId", AdSdkUtil.nativeIconId);
                    AdSdkUtil.nativeImageId = getAdId("nativeImageId", AdSdkUtil.nativeImageId);
                    AdSdkUtil.nativeInsertId = getAdId("nativeInsertId", AdSdkUtil.nativeInsertId);

                    AdSdkUtil.isInitConfig = true;

                    AdSdkUtil.initAD();
                }
            }
        }.start();
    }

    //保存广告ID
    public static void saveAdId(String key, String value) {
        // adIdPreferences is null until onCreate assigns it, so a write made before then is dropped
        // without notice.
        if (adIdPreferences != null) {
            // commit writes synchronously on the calling thread, here the config worker; its
            // boolean result is ignored.
            SharedPreferences.Editor editor = adIdPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    //获取广告ID
    public static String getAdId(String key, String defaultValue) {
        // Returns defaultValue both when the preferences are not yet assigned and when the key is
        // absent.
        if (adIdPreferences != null) {
            return adIdPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    protected void hideBottomUIMenu() {
        // Does nothing on devices without a navigation bar or at API level 11 and below.
        if (AdSdkUtil.hasNavBar(this)) {
            // API levels 12 to 18 can only hide the navigation bar, and the bar comes back on the
            // next touch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) // lower api
            {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                // IMMERSIVE keeps the bar hidden during interaction until the user swipes from the
                // screen edge.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Set the content to appear under the system bars so that content
                        // doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
                // Also makes the navigation bar translucent when it is revealed.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public void initEngine() {

        // The proxy is created first so that it can be attached before game_plugin_init.
        mProxy = new RuntimeProxy(this);

        mPlugin = new GameEngine(this);
        // The plugin's engine field is cast to the concrete LayaConch5 type to install MyDevID as
        // the device-ID provider; any other engine type would throw ClassCastException here.
        LayaConch5 engine = (LayaConch5) ((GameEngine) mPlugin).mLayaGameEngine;
        engine.m_pDevID = new MyDevID(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        // The runtime proxy and the options are set before game_plugin_init.
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        // set the content view
        setContentView(mPlugin.game_plugin_get_view());

        isLoad = true;
    }

    // 判断是否打开了网络
    public boolean isOpenNetwork(Context context) {
        // When the config turns network checking off, the device counts as online without asking
        // the system.
        if (!config.GetInstance().m_bCheckNetwork)
            return true;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline; otherwise the network must be both available
        // and connected.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
        }

        return false;
    }

    // 提示去设置网络
    public void settingNetwork(final Context context, final int requestCode) {
        // The dialog offers the wireless settings screen or quitting; tapping outside does not
        // dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                try {
                    // Build.VERSION.SDK is the API level as a string. Above level 10 the settings
                    // action is used, and older devices get an explicit intent to the settings
                    // app's wireless screen.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1)
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    // A missing settings activity, or a context that is not an Activity, is caught
                    // and only logged, so nothing is started.
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the dialog and finishes the activity passed in as the context.
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog ad = builder.create();
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    /**
     * 检测更新
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> cb) {
        // Without a network the settings dialog is shown and cb is never called.
        if (isOpenNetwork(context)) {
            // IsHandleUpdateAPK defaults to "0", so the self-update path runs only when the config
            // sets another value; otherwise cb gets 1 at once.
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                // The AutoUpdateAPK object is not kept; its callback passes the result straight
                // through to cb.
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        cb.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                cb.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    public void checkApkUpdate(final Context context) {
        // config.ini is read from the classpath and loaded into the config singleton first,
        // because isOpenNetwork and the IsHandleUpdateAPK lookup both read it.
        InputStream stream = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // Only the value 1 builds the engine and the main view; any other value finishes
                // the activity.
                if (value == 1) {
                    initEngine();
                    addMainView();

                } else {
                    finish();
                }
            }
        });
    }

    public void addMainView() {
        // Must be set before initView, and before NativeIcon or any other AdSdkUtil code reads
        // mainActivity.
        AdSdkUtil.mainActivity = MainActivity.this;
        AdSdkUtil.initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mPlugin is null until initEngine finishes, so lifecycle calls are forwarded only once
        // isLoad is true.
        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same isLoad guard as in onPause.
        if (isLoad)
            mPlugin.game_plugin_onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same isLoad guard; before the engine is built, only the base class is torn down.
        if (isLoad)
            mPlugin.game_plugin_onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键调用小米退出接口，确认退出后结束进程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit dialog belongs to the SDK. Only result code 10001 kills the process; any
            // other code leaves the game running.
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            // Back is consumed here, so the base handling does not finish the activity before
            // the player answers the exit dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
