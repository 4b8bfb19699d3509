package demo;

/**
 * The game's calls into the app, made through the engine.
 */
public class JSBridge {
    public static MainActivity mMainActivity;

    // 游戏加载完成后隐藏启动画面
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.dismiss();
            }
        });
    }
}
