/*
 * Loads one native feed ad for the insert slot and draws its image into a single inflated view
 * placed in AdSdkUtil.mNativeInsertAdContainer. initAdFeed must precede requestAd, since the load
 * callback and renderAd rely on mView, mAdContent and mmAdFeed. A successful load shows the
 * backdrop, positions the container from the public _x, _y, _w, _h fields and renders, all on the
 * UI thread. renderAd registers the ad, wires the close button and chooses the image through
 * showAd. hideNativeInsert hides the backdrop, collapses the container and clears it.
 */
package demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.dy.wzbxz.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeInsert {
    /**
     * Single shared instance, made on the first Instance call.
     */
    private static NativeInsert instance;

    /**
     * Latest loaded ad; the load callback stores it and passes it straight to renderAd.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Latest load error; a null or empty ad list is stored as code -100.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    private MMAdFeed mmAdFeed;
    private ViewGroup mAdContent;
    private View mView;


    /**
     * Returns the shared instance without initialising it, so initAdFeed still has to be called
     * once before requestAd.
     */
    public static NativeInsert Instance(){
        if(instance==null){
            instance=new NativeInsert();
        }
        return instance;
    }
    /**
     * Inflates native_insert_feed_ad with no parent so renderAd can attach it to the container
     * later, caches the content view used for click registration, and creates and starts the
     * loader for AdSdkUtil.nativeInsertId.
     */
    public  void  initAdFeed(){
        mView= LayoutInflater.from(AdSdkUtil.mainActivity.getApplicationContext()).inflate(R.layout.native_insert_feed_ad, null, false);
        mAdContent = mView.findViewById(R.id.view_ad_view);
        mmAdFeed=new MMAdFeed(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.nativeInsertId);
        mmAdFeed.onCreate();

        AdSdkUtil.printStatusMsg("nativeinsert init");
    }

    /**
     * Requests one 240x240 ad. The result is handled asynchronously in the listener below, and
     * only the first ad is kept.
     */
    public  void requestAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(AdSdkUtil.mainActivity);

        AdSdkUtil.printStatusMsg("nativeinsert requst");
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty list becomes error -100, and the backdrop is never shown.
                if (list == null || list.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));
                    AdSdkUtil.printStatusMsg("nativeinsert noad");
                    return;
                }
                mAd.setValue(list.get(0));
                AdSdkUtil.printStatusMsg("nativeinsert loaded");


                // Because this task runs on the UI thread, the runOnUiThread inside
                // changeNativeInsertView executes at once. The container is therefore sized before
                // renderAd attaches the view.
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The backdrop is shown only once an ad has loaded. hideNativeInsert hides
                        // it again.
                        if(AdSdkUtil.native_insert_black!=null)AdSdkUtil.native_insert_black.setVisibility(View.VISIBLE);
                        changeNativeInsertView(_x,_y,_w,_h);
                        renderAd(mAd.getValue());
                    }
                });

            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdError.setValue(mmAdError);
                AdSdkUtil.printStatusMsg("nativeinsert error"+mmAdError);
            }
        });
    }

    /**
     * Container margins and size in pixels for the next render. They are unboxed to int in the
     * load callback, so all four must be set before an ad arrives.
     */
    public Integer _x,_y,_w,_h;

    /**
     * Gives the container RelativeLayout params: a width by height box with left and top margins x
     * and y. For example, (100, 200, 600, 400) places a 600x400 box 100 px from the left and 200
     * px from the top.
     */
    public static void changeNativeInsertView(int x,int y,int width,int height){
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
                layoutParams.leftMargin=x;
                layoutParams.topMargin=y;
                AdSdkUtil.mNativeInsertAdContainer.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Replaces whatever the container held with mView, then registers the ad, wires the close
     * button and loads the image according to the pattern type.
     */
    private void renderAd(MMFeedAd mAd) {
        AdSdkUtil.mNativeInsertAdContainer.removeAllViews();
        AdSdkUtil.mNativeInsertAdContainer.addView(mView);
        AdSdkUtil.printStatusMsg("nativeinsert renderAd");

        // Only the content view is passed as clickable; no creative views are given.
        List<View> clickableViews = new ArrayList<>();

        clickableViews.add(mAdContent);


        ArrayList<View> creativeViews = new ArrayList<>();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Hands the SDK the container and content view. A reported click hides the insert
        // immediately.
        mAd.registerView(AdSdkUtil.mainActivity.getApplicationContext(), AdSdkUtil.mNativeInsertAdContainer, mAdContent, clickableViews, creativeViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                AdSdkUtil.printStatusMsg("nativeinsert onAdShown");
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                AdSdkUtil.printStatusMsg("nativeinsert onAdClicked");
                ImageView closeBtn = mView.findViewById(R.id.img_close);
                closeBtn.setEnabled(true);
                hideNativeInsert();
                AdSdkUtil.printStatusMsg("点击了关闭Native2");
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                AdSdkUtil.printStatusMsg("nativeiocn onAdError"+mmAdError.errorMessage);
            }
        }, null);


        ImageView logo = mView.findViewById(R.id.view_ad_logo);

        // The close button is made clickable, but its visibility is not set here, so it keeps
        // whatever the layout defines.
        ImageView closeBtn = mView.findViewById(R.id.img_close);


        closeBtn.setClickable(true);

        // Setting the listener on each render replaces the old one rather than adding another.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeInsert();
                AdSdkUtil.printStatusMsg("点击了关闭NativeInsert");
            }
        });




        // pattern types: 1 large image, 2 small image, 3 small+large image, 4 multiple images, 5 video
        switch (mAd.getPatternType()) {
            case 1:
                AdSdkUtil.printStatusMsg("nativeinsert NATIVE_LARGE_1_IMAGE" );
                showAd(mAd);
                break;
            case 2:
                AdSdkUtil.printStatusMsg("nativeinsert NATIVE_SMALL_1_IMAGE" );
                showAd(mAd);
                break;
            case 3:
                AdSdkUtil.printStatusMsg("nativeinsert NATIVE_SMALL_1_LARGE_1_IMAGE"+" NATIVE_MULTIPLE_IMAGES");
                showAd(mAd);
                break;
            case 4:
                AdSdkUtil.printStatusMsg("nativeinsert NATIVE_SMALL_1_LARGE_1_IMAGE"+" NATIVE_MULTIPLE_IMAGES");
                showAd(mAd);
                break;
            // Video ads are only logged; showAd is skipped, so no image is loaded.
            case 5:
                AdSdkUtil.printStatusMsg("nativeinsert NATIVE_VIDEO" );
        }
    }


    /**
     * Loads the icon if present, otherwise the first image-list entry, into view_large_image with
     * Glide. A null URL on the chosen entry hides the insert, and an ad with neither an icon nor
     * images only logs.
     */
    public void showAd(MMFeedAd mAd){
        ImageView image = mView.findViewById(R.id.view_large_image);

        if (mAd.getIcon() != null) {
            AdSdkUtil.printStatusMsg("nativeinsert"+mAd.getIcon().getUrl());
            Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(mAd.getIcon().getUrl()).into(image);
            if(mAd.getIcon().getUrl()==null){
                hideNativeInsert();
            }
        } else if (mAd.getImageList().size() > 0) {
            AdSdkUtil.printStatusMsg("nativeinsert"+mAd.getImageList().get(0).getUrl());
            Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(mAd.getImageList().get(0).getUrl()).into(image);
            image.setVisibility(View.VISIBLE);
            if(mAd.getImageList().get(0).getUrl()==null){
                hideNativeInsert();
            }
        } else {
            AdSdkUtil.printStatusMsg("nativeinsert 图片url为空");
        }
    }

    /**
     * Hides the backdrop if it exists, collapses the container to a 1x1 box at the origin, then
     * clears it. Both container changes go through runOnUiThread in that order, so the resize
     * comes before the views are removed.
     */
    public void hideNativeInsert(){
        if(AdSdkUtil.native_insert_black!=null)AdSdkUtil.native_insert_black.setVisibility(View.GONE);
        // shrink the container to 1x1 before clearing it
        changeNativeInsertView(0,0,1,1);
        AdSdkUtil.printStatusMsg("hide nativeinsert:"+(AdSdkUtil.mNativeInsertAdContainer!=null));
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(AdSdkUtil.mNativeInsertAdContainer!=null){
                    AdSdkUtil.mNativeInsertAdContainer.removeAllViews();

                }
            }
        });



    }


}
