/*
 * Loads one native feed ad through the mediation SDK and draws its image into a single inflated
 * view, which is placed in AdSdkUtil.mNativeImageAdContainer. initAdFeed must run before
 * requestAd, because the load callback and the render path use mView, mAdContent and mmAdFeed.
 * After a successful load, the callback positions the container from the public _x, _y, _w, _h
 * fields and calls renderAd on the UI thread. renderAd registers the ad, wires the close button
 * and picks the image through showAd. hideNativeImage collapses the container to 1x1 and empties
 * it, and canShowCloseBtn, set by showCloseBtn, decides whether later renders show the close
 * button.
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

public class NativeImage {
    /**
     * Single shared instance, created on the first Instance call.
     */
    private static NativeImage instance;

    /**
     * Latest loaded ad; the load callback stores it and hands it straight to renderAd.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Latest load error; an empty or null ad list is recorded here as code -100.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    private MMAdFeed mmAdFeed;

    private ViewGroup mAdContent;
    private View mView;
    /**
     * Once showCloseBtn sets this it stays true, and renderAd shows the close button only while it
     * is true.
     */
    private boolean canShowCloseBtn=false;

    /**
     * Returns the shared instance, creating it if needed; it does not call initAdFeed, so callers
     * still have to do that before requestAd.
     */
    public static NativeImage Instance(){
        if(instance==null){
            instance=new NativeImage();
        }
        return instance;
    }
    /**
     * Inflates the ad layout with no parent so renderAd can attach it later, caches the content
     * view used for click registration, and creates and starts the loader for
     * AdSdkUtil.nativeImageId. Must run once before requestAd.
     */
    public  void  initAdFeed(){
        mView= LayoutInflater.from(AdSdkUtil.mainActivity.getApplicationContext()).inflate(R.layout.native_image_feed_ad, null, false);
        mAdContent = mView.findViewById(R.id.view_ad_view);
        mmAdFeed=new MMAdFeed(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.nativeImageId);
        mmAdFeed.onCreate();

        AdSdkUtil.printStatusMsg("nativeimage init");
    }


    /**
     * Asks for a single 240x240 feed ad. The result arrives asynchronously in the listener, and
     * only the first ad of a non-empty list is used.
     */
    public  void requestAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(AdSdkUtil.mainActivity);

        AdSdkUtil.printStatusMsg("nativeimage requst");
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty list counts as a failed load with code -100, so nothing is
                // positioned or rendered.
                if (list == null || list.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));
                    AdSdkUtil.printStatusMsg("nativeimage noad");
                    return;
                }
                mAd.setValue(list.get(0));
                AdSdkUtil.printStatusMsg("nativeimage loaded");

                // Positioning and rendering touch views, so both run in one UI-thread task, with
                // positioning first.
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       changeNativeImageView(_x,_y,_w,_h);
                        renderAd(mAd.getValue());
                    }
                });

            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdError.setValue(mmAdError);
                AdSdkUtil.printStatusMsg("nativeimage error"+mmAdError);
            }
        });
    }

    /**
     * Container left margin, top margin, width and height in pixels for the next render, set from
     * outside. The load callback unboxes them to int, so all four must be non-null before an ad
     * arrives.
     */
    public Integer _x,_y,_w,_h;

   /**
    * Gives the container new RelativeLayout params: a width by height box with left and top
    * margins x and y. For example, (0,0,1,1) leaves a one-pixel box at the top left, which is how
    * hideNativeImage collapses the ad. Activity.runOnUiThread runs the task at once on the UI
    * thread and posts it from any other thread.
    */
   public static void changeNativeImageView(int x,int y,int width,int height){
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
                layoutParams.leftMargin=x;
                layoutParams.topMargin=y;
                AdSdkUtil.mNativeImageAdContainer.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * The first call makes the close button visible and clickable. Every call sets canShowCloseBtn
     * so later renders show the button too. mView must exist, so initAdFeed has to run first.
     */
    public void showCloseBtn(){
       if(canShowCloseBtn==false){
           ImageView closeBtn = mView.findViewById(R.id.img_close);
           closeBtn.setVisibility(View.VISIBLE);

           closeBtn.setClickable(true);

           closeBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   hideNativeImage();
                   AdSdkUtil.printStatusMsg("点击了关闭Native1");
               }
           });

       }
       canShowCloseBtn=true;
    }

    /**
     * Empties the container and attaches the one inflated mView, so each render replaces the
     * previous ad instead of stacking a second copy.
     */
    private void renderAd(MMFeedAd mAd) {
        AdSdkUtil.mNativeImageAdContainer.removeAllViews();
        AdSdkUtil.mNativeImageAdContainer.addView(mView);
        AdSdkUtil.printStatusMsg("nativeimage renderAd");

        // Only the content view is registered as clickable; the creative list is passed empty.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAdContent);

        ArrayList<View> creativeViews = new ArrayList<>();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Registers the ad with the SDK against the container and content view. Impressions and
        // errors are only logged, and a reported click hides the ad at once.
        mAd.registerView(AdSdkUtil.mainActivity.getApplicationContext(), AdSdkUtil.mNativeImageAdContainer, mAdContent, clickableViews, creativeViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                AdSdkUtil.printStatusMsg("nativeiocn onAdShown");
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                AdSdkUtil.printStatusMsg("nativeiocn onAdClicked");
                ImageView closeBtn = mView.findViewById(R.id.img_close);
                closeBtn.setEnabled(true);
                hideNativeImage();
                AdSdkUtil.printStatusMsg("点击了关闭Native2");
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                AdSdkUtil.printStatusMsg("nativeiocn onAdError"+mmAdError.errorMessage);
            }
        }, null);


        ImageView logo = mView.findViewById(R.id.view_ad_logo);

        ImageView closeBtn = mView.findViewById(R.id.img_close);
        // The close button stays hidden until showCloseBtn has been called at least once.
        if(canShowCloseBtn==true){
            closeBtn.setVisibility(View.VISIBLE);
        }else {
            closeBtn.setVisibility(View.GONE);
        }


        closeBtn.setClickable(true);

        // This is set again on every render; setOnClickListener replaces the earlier listener, so
        // handlers do not pile up.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideNativeImage();
               AdSdkUtil.printStatusMsg("点击了关闭Native1");
            }
        });




        // pattern types: 1 large image, 2 small image, 3 small+large image, 4 multiple images, 5 video
        switch (mAd.getPatternType()) {
            case 1:
                AdSdkUtil.printStatusMsg("nativeimage NATIVE_LARGE_1_IMAGE" );
                showAd(mAd);
                break;
            case 2:
                AdSdkUtil.printStatusMsg("nativeimage NATIVE_SMALL_1_IMAGE" );
                showAd(mAd);
                break;
            case 3:
                AdSdkUtil.printStatusMsg("nativeimage NATIVE_SMALL_1_LARGE_1_IMAGE"+" NATIVE_MULTIPLE_IMAGES");
                showAd(mAd);
                break;
            case 4:
                AdSdkUtil.printStatusMsg("nativeimage NATIVE_SMALL_1_LARGE_1_IMAGE"+" NATIVE_MULTIPLE_IMAGES");
                showAd(mAd);
                break;
            // Video ads are only logged; showAd is not called, so no image is loaded into the
            // view.
            case 5:
                AdSdkUtil.printStatusMsg("nativeimage NATIVE_VIDEO" );
        }
    }


    /**
     * Loads one image into view_large_image with Glide, using the icon if there is one and
     * otherwise the first image-list entry. If the chosen entry has a null URL, the ad is hidden.
     * An ad with neither an icon nor images is only logged.
     */
    public void showAd(MMFeedAd mAd){
        ImageView image = mView.findViewById(R.id.view_large_image);

        if (mAd.getIcon() != null) {
            AdSdkUtil.printStatusMsg("image"+mAd.getIcon().getUrl());
            Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(mAd.getIcon().getUrl()).into(image);
            if(mAd.getIcon().getUrl()==null){
                hideNativeImage();
            }
        } else if (mAd.getImageList().size() > 0) {
            AdSdkUtil.printStatusMsg("image"+mAd.getImageList().get(0).getUrl());
            Glide.with(AdSdkUtil.mainActivity.getApplicationContext()).load(mAd.getImageList().get(0).getUrl()).into(image);
            image.setVisibility(View.VISIBLE);
            if(mAd.getImageList().get(0).getUrl()==null){
                hideNativeImage();
            }
        } else {
            AdSdkUtil.printStatusMsg("nativeImage 图片url为空");
        }
    }

    /**
     * Hides the backdrop and the close button, collapses the container to a 1x1 box at the origin,
     * then empties it. The resize and the removal both go through runOnUiThread and run in that
     * order. mView is read directly, so initAdFeed must have run.
     */
    public void hideNativeImage(){
        AdSdkUtil.native_image_black.setVisibility(View.GONE);
        ImageView closeBtn = mView.findViewById(R.id.img_close);
        closeBtn.setVisibility(View.GONE);
        // shrink the container to 1x1 before clearing it
        changeNativeImageView(0,0,1,1);
        AdSdkUtil.printStatusMsg("hideNative:"+(AdSdkUtil.mNativeImageAdContainer!=null));
        AdSdkUtil.mainActivity.runOnUiThread(new Runnable(){
          @Override
          public void run() {
              if(AdSdkUtil.mNativeImageAdContainer!=null){
                  AdSdkUtil.mNativeImageAdContainer.removeAllViews();
               }
          }
       });



    }



}
