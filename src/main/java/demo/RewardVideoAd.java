/*
 * Loads a rewarded video through the mediation SDK, plays it as soon as it loads, and reports
 * progress to the JavaScript game layer through ExportJavaFunction.CallBackToJS. requestAd starts
 * the load. The shared listener stores the ad in mAd and calls showVideo, which attaches an
 * interaction listener and shows the ad on the main activity. Load errors and the shown, error,
 * complete and close events are each forwarded on the UI thread as named callbacks with a "0" or
 * "1" flag. The showing flag goes to "1" when the ad is shown and back to "0" on error, completion
 * or close.
 */
package demo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import layaair.game.browser.ExportJavaFunction;

public class RewardVideoAd extends AndroidViewModel {

    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MMAdRewardVideo mAdRewardVideo;


    /**
     * Lazily created singleton, built directly rather than through a ViewModel provider.
     */
    private static RewardVideoAd instance;


    /**
     * Creates and starts the SDK loader for AdSdkUtil.videoId during construction, so requestAd
     * can load right after.
     */
    public RewardVideoAd(Application application) {
        super(application);
        mAdRewardVideo = new MMAdRewardVideo(getApplication(), AdSdkUtil.videoId);
        mAdRewardVideo.onCreate();
    }

    /**
     * Builds the singleton from AdSdkUtil.mainActivity's application, so mainActivity must be set
     * before the first call.
     */
    public static RewardVideoAd Instance(){
        if(instance==null){
            instance=new RewardVideoAd(AdSdkUtil.mainActivity.getApplication());
        }
        return instance;
    }



    /**
     * The loaded ad; showVideo reads it, and onAdShown resets it to null.
     */
    public MutableLiveData<MMRewardVideoAd> getAd() {
        return mAd;
    }

    /**
     * Load errors, with code -100 when the SDK reports a load but gives no ad.
     */
    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * Requests a 1080x1920 portrait video with deeplink support; the reward count, reward name and
     * user id are passed in the config. Loading is asynchronous and ends in
     * mRewardVideoAdListener, which plays the ad right away.
     */
    public void requestAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(AdSdkUtil.mainActivity);

        //广告加载
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            // A null ad counts as no fill: the error is stored as -100, but no JavaScript callback
            // is sent.
            if (mmRewardVideoAd != null) {
                AdSdkUtil.printStatusMsg("onRewardVideoAdLoaded videoid:"+AdSdkUtil.videoId);
                mAd.setValue(mmRewardVideoAd);
                showVideo();
            } else {
                AdSdkUtil.printStatusMsg("onRewardVideoAdLoaded  LOAD_NO_AD  videoid:"+AdSdkUtil.videoId);
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            AdSdkUtil.printStatusMsg("onRewardVideoAdLoadError "+mmAdError+" videoid:"+AdSdkUtil.videoId);
            mAdError.setValue(mmAdError);

            // Reports the failed load to JavaScript with flag 0, on the UI thread.
            AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"InciteVideoeErrorCallback","0");

                }
            });

        }
    };

    /**
     * Must only run while mAd holds an ad, since getValue() is dereferenced directly. The listener
     * is attached before showAd is called.
     */
    public void showVideo()
    {
        //激励视频播放后事件交互
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // Clears the stored ad once it is on screen, so a new requestAd is needed before
                // showVideo can run again.
                getAd().setValue(null);

                AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"setisInterVideoShowingcode","1");

                    }
                });
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                AdSdkUtil.printStatusMsg("onvideoAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                AdSdkUtil.printStatusMsg("onAdError");

                // Playback errors report failure to JavaScript and reset the showing flag to 0.
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"InciteVideoeErrorCallback","0");
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"setisInterVideoShowingcode","0");

                    }
                });
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

                AdSdkUtil.printStatusMsg("onAdVideoComplete");

                // Completion only resets the showing flag; the close callback is sent separately
                // from onAdClosed.
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"setisInterVideoShowingcode","0");

                    }
                });
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                AdSdkUtil.printStatusMsg("onAdClosed");

                // Closing reports a close with flag 1, resets the showing flag and calls
                // AdSdkUtil.hideBar, all in one UI-thread task.
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"InciteVideoeCloseCallback","1");

                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class,"setisInterVideoShowingcode","0");
                        AdSdkUtil.hideBar();
                    }
                });

            }

            // The reward event is only logged; nothing is sent to JavaScript here.
            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                AdSdkUtil.printStatusMsg("onAdReward");

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                AdSdkUtil.printStatusMsg("onAdVideoSkipped");
            }
        });
        mAd.getValue().showAd(AdSdkUtil.mainActivity);
    }

}
