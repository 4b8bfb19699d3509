/*
 * Shows a full-screen splash ad on launch and closes itself once the ad ends, is skipped or fails
 * to load. onCreate builds the splash loader and requests the ad. The listener callbacks and the
 * onPause/onResume pair share the canJump flag, so the activity finishes only while it is in the
 * foreground.
 */
package demo;

import android.os.Bundle;
import android.view.View;

import com.dy.wzbxz.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashActivity extends BaseActivity {

    private MMAdSplash mAdSplash;

    // 页面处于前台且广告结束后才允许离开
    private boolean canJump = false;

    private int timeout = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The "timeout" extra overrides the default of 1000 and becomes splashAdTimeOut in
        // requestAd.
        timeout = getIntent().getIntExtra("timeout", 1000);

        mAdSplash = new MMAdSplash(this, AdSdkUtil.splashId);

        // The loader's onCreate runs before requestAd calls load on it.
        mAdSplash.onCreate();

        findViewById(R.id.slogan_view_group).setVisibility(View.GONE);
        requestAd();
    }

    @Override
    public void onBackPressed() {
        //不允许返回
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag while paused makes a later dismiss or skip wait for onResume instead
        // of finishing in the background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismiss or skip that arrives while paused only sets canJump to true, so the next
        // resume sees true and finishes. The first resume after onCreate sees the initial false
        // and just sets the flag.
        if (canJump) {
            goMainPage();
        }
        canJump = true;
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));


        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdSkip() {
                // Finishes at once if the page is in the foreground; otherwise it sets canJump to
                // true so that onResume finishes later.
                if (canJump) {
                    goMainPage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdDismissed() {
                if (canJump) {
                    goMainPage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onError(MMAdError error) {
                AdSdkUtil.printStatusMsg(" splash error" + error.errorMessage);
                // Errors finish without checking canJump, even while paused.
                goMainPage();
            }

            @Override
            public void onAdShow() {
                AdSdkUtil.printStatusMsg(" splash adshow");
            }

            @Override
            public void onAdClicked() {
                AdSdkUtil.printStatusMsg(" splash click");
            }

        });
    }

    private void goMainPage() {
        AdSdkUtil.printStatusMsg("splash goMainPage");
        finish();
    }
}
