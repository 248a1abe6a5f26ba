/*
 * Runs the app's ads across several ad SDKs for one Activity and also offers an in-app APK update.
 * onCreate always starts MobclickAgent analytics; when Params.IsAdActive allows it, it also builds
 * the banner and message containers, starts each network that its Params flag enables, and
 * preloads ads whose load callbacks set per-network ready flags. The public open methods roll a
 * random number against Params probability tables, then try a semicolon-separated order string,
 * then a fixed order. Show and close callbacks drive the caller's PlaquePlayDeleage or
 * VideoPlayDeleage and usually start the next load, so onCreate must run before any open method.
 */
package com.tallalia.bhqq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All ad state lives on the one instance returned by getInstance: SDK callbacks write the ready
 * flags and ad objects, and the open methods read them before showing anything.
 */
public class DSManager {

    /**
     * Created lazily by getInstance and never replaced, so the Activity passed on the first call
     * is the one every later call uses.
     */
    private static DSManager single = null;
    private Activity mActivity;
    private ViewGroup viewGroup;
    private ViewGroup messageGroup;

    /**
     * Static so it survives between calls; onPause's delayed process check writes it and onResume
     * reads it to decide whether to launch SplashActivity again.
     */
    private static boolean canOpenAwake = false;

    private AQuery mAQuery;

    /**
     * Stays null unless onCreate ran with Params.IsCsjActive; every csj load method calls through
     * it, so those loads are only started behind that same flag.
     */
    private TTAdNative mTTAdNative = null;

    /**
     * The csj flags become true in load or render callbacks and false on error or show;
     * openPlaqueByKey, openiVideoByKey and openVideoAdByKey check them before touching
     * csj_plaqueAd, csj_ivideoAd or csj_rvideoAd.
     */
    private boolean csjMessageReady = false;
    private boolean csjPlaqueReady = false;
    private boolean csjIvideoReady = false;
    private boolean csjRvideoReady = false;

    /**
     * Set by onADReceive or onADLoad and cleared on open, show or error; isVideoReady, openVideo
     * and reloadAd may also clear ylhRvideoReady when the loaded video is within five seconds of
     * its expire timestamp.
     */
    private boolean ylhPlaqueReady = false;
    private boolean ylhRvideoReady = false;

    /**
     * Written only by the Unity listener registered in onCreate, keyed on the "ivideo_03" and
     * "rvideo_03" placement ids.
     */
    private boolean untIvideoReady = false;
    private boolean untRvideoReady = false;

    /**
     * Set by the AdListener and RewardedVideoAdListener callbacks; openPlaqueByKey also requires
     * gog_plaqueAd.isLoaded() before it shows.
     */
    private boolean gogPlaqueReady = false;
    private boolean gogRvideoReady = false;



    /**
     * Holds the first ad of the most recent successful loadMessage and is replaced on each later
     * success; openMessage reads it only when csjMessageReady is true.
     */
    private TTNativeAd messageAd;
    private TTNativeExpressAd csj_plaqueAd;
    private TTFullScreenVideoAd csj_ivideoAd;
    private TTRewardVideoAd csj_rvideoAd;

    private UnifiedInterstitialAD ylh_plaqueAd;
    private RewardVideoAD ylh_rvideoAd = null;

    private UnifiedBannerView ylh_bannerAd = null;

    /**
     * Each handler is created once, on its first load, and then reused. Its readiness is never
     * copied into a flag: isIvideoReady, isVideoReady and the show paths ask isReady() directly,
     * which needs the handler to exist, so they only do so when Params.IsMobActive holds.
     */
    private MTGInterstitialVideoHandler mob_ivideoAd = null;
    private MTGRewardVideoHandler mob_rvideoAd = null;

    private InterstitialAd gog_plaqueAd = null; //广告页面信息展示
    private RewardedVideoAd gog_rvideoAd = null;  //视频播放

    private String versionName = "";

    /**
     * The delegate for the current interstitial. openiVideo sets it, and it may be null. The csj
     * and Google close handlers null it after plaqueClose so a later event cannot reach it again,
     * while the Unity and Mintegral handlers leave it in place.
     */
    private PlaquePlayDeleage iVideoPlayCallback;
    /**
     * The delegate for the current rewarded video, set by openVideo. Most close handlers return
     * early when it is null, and otherwise call videoGiveReward, then videoClose, then null it, so
     * one playback cannot give the reward twice through the same path.
     */
    private VideoPlayDeleage rVideoPlayCallback;

    private DSManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Any Activity passed after the first call is ignored; the stored one keeps its SDK
     * registrations and views.
     */
    public static DSManager getInstance(Activity mActivity) {
        if (single == null) {
            single = new DSManager(mActivity);
        }
        return single;
    }

    /**
     * Reads versionName from PackageManager for this app's own package; if the package lookup
     * throws NameNotFoundException the stack trace is printed and the empty string is returned.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = mActivity.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The order matters. Analytics starts first, on every call. If Params.IsAdActive is false the
     * method returns before viewGroup and messageGroup exist, so the banner and message methods
     * cannot be used afterwards. Otherwise it builds the containers, requests Params with the
     * version name, starts each enabled SDK and then preloads, because every load method needs its
     * SDK started and the csj loads need mTTAdNative.
     */
    public void onCreate() {
        UMConfigure.init(mActivity, "YOUR_UMENG_APP_KEY", "01", UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setProcessEvent(true);

        if (!Params.IsAdActive) {
            return;
        }

        // Both inflated containers reuse these MATCH_PARENT parameters aligned to the bottom, and
        // addContentView stacks them above the Activity's own content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        View bannerObj = LayoutInflater.from(mActivity).inflate(R.layout.banner_container, null);
        mActivity.addContentView(bannerObj, params);
        // viewGroup receives whichever banner openYlhBanner, openCsjBanner or openGoogleBanner
        // produces, and closeBanner empties it.
        viewGroup = bannerObj.findViewById(R.id.banner_container);

        View messageObj = LayoutInflater.from(mActivity).inflate(R.layout.message_container, null);
        mActivity.addContentView(messageObj, params);
        // messageGroup receives the native message view built by openMessage.
        messageGroup = messageObj.findViewById(R.id.message_container);

        mAQuery = new AQuery(mActivity);

        versionName = getVersionName();

        Log.d("dsManager", "request start at :" + System.currentTimeMillis());
        // The version name is passed to Params.requestParams, and the Params flags tested below
        // decide which SDKs start. The log line before it records the request start time.
        Params.requestParams(versionName);

        if(Params.IsMobActive){
            // The Mintegral SDK has to be initialised before load_mintegral_ivideo and
            // load_mintegral_rvideo construct their handlers further down.
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> configMap = sdk.getMTGConfigurationMap("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY");
            sdk.init(configMap, mActivity);
        }

        if (Params.IsCsjActive) {
            PackageManager pm = mActivity.getPackageManager();
            String appName = mActivity.getApplicationInfo().loadLabel(pm).toString();

            // TTAdSdk.init has to come before getAdManager().createAdNative, and the resulting
            // mTTAdNative is what load_csj_Plaque, load_csj_video, load_csj_InterstitialAd,
            // loadMessage and openCsjBanner all call.
            TTAdSdk.init(mActivity, new TTAdConfig.Builder()
                    .appId("YOUR_CSJ_APP_ID")
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程
                    .build());

            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
            TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);

            // SplashActivity is started right after the csj SDK is ready; onResume starts it again
            // under the same flag when canOpenAwake is set.
            Intent it = new Intent(mActivity,SplashActivity.class);
            mActivity.startActivity(it);

        }

        // This is a separate block from the init above but checks the same flag, so mTTAdNative is
        // guaranteed non-null for these four loads.
        if (Params.IsCsjActive) {
            load_csj_Plaque();
            load_csj_video();
            load_csj_InterstitialAd();
            loadMessage();
        }

        if (Params.IsYlhActive) {
            load_ylh_video();
            load_ylh_interstitial();
        }

        if(Params.IsMobActive){
            load_mintegral_ivideo();
            load_mintegral_rvideo();
        }

        if (Params.IsUnityActive) {
            // One listener serves both Unity placements and tells them apart by placement id.
            // Readiness comes only from onUnityAdsReady, and the open methods check untIvideoReady
            // and untRvideoReady.
            UnityAds.initialize(mActivity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    if (placementId.equals("rvideo_03")) {
                        untRvideoReady = true;
                        MobclickAgent.onEvent(mActivity, "unity_rVideo", "Load_success");
                    }
                    if (placementId.equals("ivideo_03")) {
                        untIvideoReady = true;
                        MobclickAgent.onEvent(mActivity, "unity_plaque", "Load_success");
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    // Along with this callback, openUnityPlaque and openUnityVideo also call
                    // plaqueStart and videoStart before UnityAds.show, so a delegate can receive
                    // the start event twice.
                    if (placementId.equals("rvideo_03")) {
                        if (rVideoPlayCallback != null) {
                            rVideoPlayCallback.videoStart();
                        }
                    }
                    if (placementId.equals("ivideo_03")) {
                        if (iVideoPlayCallback != null) {
                            iVideoPlayCallback.plaqueStart();
                        }
                    }
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    if (placementId.equals("rvideo_03")) {
                        if (rVideoPlayCallback != null) {
                            if (finishState != UnityAds.FinishState.SKIPPED) {
                                rVideoPlayCallback.videoGiveReward();
                            }
                            rVideoPlayCallback.videoClose();
                        }
                    }

                    if (placementId.equals("ivideo_03")) {
                        if (iVideoPlayCallback != null) {
                            iVideoPlayCallback.plaqueClose();
                        }
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                    if (placementId.equals("rvideo_03")) {
                        untRvideoReady = false;
                        MobclickAgent.onEvent(mActivity, "unity_rVideo", "Load_fail");
                        Log.d("dsManager", "onUnityAdsError rvideo");
                    }
                    if (placementId.equals("ivideo_03")) {
                        untIvideoReady = false;
                        MobclickAgent.onEvent(mActivity, "unity_plaque", "Load_fail");
                        Log.d("dsManager", "onUnityAdsError ivideo");
                    }
                }
            });
        }

        if (Params.IsGoogleActive) {
            // MobileAds is initialised before the interstitial and rewarded preloads, which use
            // the same Activity.
            MobileAds.initialize(mActivity, "YOUR_ADMOB_APP_ID");
            load_google_Interstitial();
            load_google_Video();
        }
    }

    /**
     * Shows the update prompt only when Params.newVersionUrl is not empty, so an empty URL means
     * no new version.
     */
    public void reqAppUpdate() {
        if(!Params.newVersionUrl.equals("")){
            showUpdataDialog();
        }
    }

    /**
     * The positive button runs installApk on a new Thread because it opens an HttpURLConnection,
     * and Android rejects network I/O on the main thread. The negative button has an empty
     * handler, so it only dismisses the dialog.
     */
    protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(mActivity) ;
        builer.setTitle("版本升级");
        builer.setMessage("有新版本，是否选择升级？");
        //当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(){
                    @Override
                    public void run(){
                        // The download is saved as "update.apk" in the app's external files
                        // directory; installApk then moves to the UI thread to start the
                        // installer.
                        installApk(Params.newVersionUrl, "update.apk");
                    }
                }.start();
            }
        });
        builer.setNegativeButton("取消", (dialog, which) -> {
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }


    /**
     * The handler is built on the first call only, but a new listener is attached on every call
     * before load(). The handler's isReady is the only readiness signal, so none of these
     * callbacks touch a flag.
     */
    private void load_mintegral_ivideo(){
        if(mob_ivideoAd == null){
            mob_ivideoAd = new MTGInterstitialVideoHandler(mActivity,"YOUR_MINTEGRAL_IVIDEO_UNIT_ID");
        }

        MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "loading");
        mob_ivideoAd.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String s) {
                Log.e("dsManager_mi", "onLoadSuccess:"+ Thread.currentThread());
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onLoadSuccess");
            }

            @Override
            public void onVideoLoadSuccess(String s) {
                Log.e("dsManager_mi", "onVideoLoadSuccess:"+ Thread.currentThread());

                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onVideoLoadSuccess");
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                Log.e("dsManager_mi", "onVideoLoadFail errorMsg:"+errorMsg);
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onVideoLoadFail");
            }

            @Override
            public void onShowFail(String s) {
                Log.e("dsManager_mi", "onShowFail=" + s);
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onShowFail");
            }

            // Showing the ad is what tells the interstitial delegate that playback started.
            @Override
            public void onAdShow() {
                Log.e("dsManager_m", "onAdShow");
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onAdShow");

                if (iVideoPlayCallback != null) {
                    iVideoPlayCallback.plaqueStart();
                }
            }

            // plaqueClose is called but iVideoPlayCallback is kept, and no new load starts here,
            // unlike the csj and Google interstitials.
            @Override
            public void onAdClose(boolean isCompleteView) {
                Log.e("dsManager_mi", "onAdClose rewardinfo :isCompleteView：" + isCompleteView);
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onAdClose");
                if (iVideoPlayCallback != null) {
                    iVideoPlayCallback.plaqueClose();
                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                Log.e("dsManager_mi", "onVideoAdClicked");
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onVideoAdClicked");
            }

            @Override
            public void onVideoComplete(String s) {
                Log.e("dsManager_mi", "onVideoComplete");
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onVideoComplete");
            }

            @Override
            public void onEndcardShow(String s) {
                Log.e("dsManager_mi", "onEndcardShow");
                MobclickAgent.onEvent(mActivity, "mintegral_ivideo", "onEndcardShow");
            }
        });
        mob_ivideoAd.load();
    }

    /**
     * Works like load_mintegral_ivideo: the handler is created once, a new listener is attached,
     * and load() requests a video, with readiness read later through mob_rvideoAd.isReady().
     */
    private void load_mintegral_rvideo(){
        if(mob_rvideoAd == null){
            mob_rvideoAd = new MTGRewardVideoHandler(mActivity,"YOUR_MINTEGRAL_RVIDEO_UNIT_ID");
        }

        MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "Loading");

        mob_rvideoAd.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String s) {
                Log.e("dsManager_mr", "onLoadSuccess:"+ Thread.currentThread());
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onLoadSuccess");
            }

            @Override
            public void onVideoLoadSuccess(String s) {
                Log.e("dsManager_mr", "onVideoLoadSuccess:"+ s);
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onVideoLoadSuccess");
            }

            @Override
            public void onVideoLoadFail(String s) {
                Log.e("dsManager_mr", "onVideoLoadFail:"+ s);
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onVideoLoadFail");
            }

            @Override
            public void onShowFail(String s) {
                Log.e("dsManager_mr", "onShowFail:"+ s);
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onShowFail");
            }

            @Override
            public void onAdShow() {
                Log.e("dsManager_mr", "onAdShow:");
                if (rVideoPlayCallback != null) {
                    rVideoPlayCallback.videoStart();
                }

                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onAdShow");
            }

            // The reward is given whatever isCompleteView says; that value only chooses the
            // analytics label "onAdClose0" or "onAdClose1". Returning early when
            // rVideoPlayCallback is null keeps a repeated close event from paying out again.
            @Override
            public void onAdClose(boolean isCompleteView, String s, float v) {
                Log.e("dsManager_mr", "onAdClose");
                if (rVideoPlayCallback == null) {
                    return;
                }

                rVideoPlayCallback.videoGiveReward();
                rVideoPlayCallback.videoClose();
                rVideoPlayCallback = null;
                if (isCompleteView) {
                    Log.e("dsManager_mr", "onAdClose is  CompleteView");
                    MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onAdClose0");
                } else {
                    Log.e("dsManager_mr", "onAdClose not CompleteView");
                    MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onAdClose1");
                }
                if (rVideoPlayCallback != null) {
                    rVideoPlayCallback.videoClose();
                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                Log.e("dsManager_mr", " onVideoAdClicked");
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onVideoAdClicked");
            }

            @Override
            public void onVideoComplete(String s) {
                Log.e("dsManager_mr", " onVideoComplete");
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onVideoComplete");
            }

            @Override
            public void onEndcardShow(String s) {
                Log.e("dsManager_mr", " onEndcardShow");
                MobclickAgent.onEvent(mActivity, "mintegral_rvideo", "onEndcardShow");
            }
        });

        mob_rvideoAd.load();
    }

    /**
     * Asks for up to three banner-type native ads of 640x400 but keeps only the first. A
     * successful load stores it in messageAd and sets csjMessageReady; an error clears the flag.
     */
    private void loadMessage(){
        Log.d("DSManager", "load Message");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_MESSAGE_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 400)
                .setNativeAdType(AdSlot.TYPE_BANNER) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setAdCount(3) //请求广告数量为1到3条
                .build();

        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("banner", message);
                MobclickAgent.onEvent(mActivity, "csj_Banner", "LoadFail");

                csjMessageReady = false;
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                Log.d("banner", "success");

                // When the first entry is null the method returns, leaving csjMessageReady and
                // messageAd as they were.
                if (ads.get(0) == null) {
                    return;
                }
                csjMessageReady = true;
                messageAd = ads.get(0);
            }
        });
    }

    /**
     * The four values go directly into LayoutParams width, height and margins, so they are pixel
     * values or LayoutParams constants. The cast needs messageGroup's layout params to be
     * LinearLayout.LayoutParams. Nothing happens until loadMessage has succeeded at least once.
     */
    public void openMessage(int leftPer, int topPer, int widthPer, int heightPer) {
        if (!csjMessageReady) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageGroup.getLayoutParams();
        params.width = widthPer;
        params.height = heightPer;
        params.leftMargin = leftPer;
        params.topMargin = topPer;
        messageGroup.setLayoutParams(params);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.native_message, null);
        // Clearing before adding means repeated calls replace the message view rather than
        // stacking copies.
        messageGroup.removeAllViews();
        messageGroup.addView(view);

        // The views are looked up inside messageGroup, which at this point holds only the freshly
        // inflated native_message view.
        ImageView imageView = messageGroup.findViewById(R.id.native_mgs_img);
        TextView title = messageGroup.findViewById(R.id.native_title);
        title.setText(messageAd.getDescription());
        Button closeBtn = messageGroup.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMessage();
            }
        });

        // Only the first image is shown, and only if the SDK marks it valid; AQuery fetches it
        // into imageView asynchronously.
        if (messageAd.getImageList() != null && !messageAd.getImageList().isEmpty()) {
            TTImage image = messageAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                String imgUrl = image.getImageUrl();
                mAQuery.id(imageView).image(imgUrl);
            }
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);

        // messageGroup is registered as the container and the inflated view as the only clickable
        // view, so clicks on it reach onAdCreativeClick and the show reaches onAdShow.
        messageAd.registerViewForInteraction(messageGroup, clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d("banner", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                MobclickAgent.onEvent(mActivity, "csj_Message", "clicked");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d("banner", "onAdShow");
                MobclickAgent.onEvent(mActivity, "csj_Message", "opened");
            }
        });

        // The next load starts at once; messageAd and csjMessageReady change only when that load
        // reports back.
        loadMessage();
    }

    /**
     * Only removes the view: messageAd, csjMessageReady and the listener registration stay as they
     * are.
     */
    public void closeMessage() {
        messageGroup.removeAllViews();
    }

    /**
     * Loads one 900x900 express interstitial. csjPlaqueReady is set only in onRenderSuccess, not
     * when the load returns, because showInteractionExpressAd is used only after render() has
     * finished.
     */
    private void load_csj_Plaque(){
        MobclickAgent.onEvent(mActivity, "csj_plaque", "loading");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_PLAQUE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(900, 900)
                .setImageAcceptedSize(900, 900)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                csjPlaqueReady = false;
                Log.e("dsManager", "csj plaque OnError, code:" + code + "s:" +message);
                MobclickAgent.onEvent(mActivity, "csj_plaque", "Load_fail");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("dsManager", "csj plaque onNativeExpressAdLoad");
                // A null first ad gets no retry here; instead openGoogleBanner fills viewGroup
                // with a Google banner.
                if (ads.get(0) == null) {
                    MobclickAgent.onEvent(mActivity, "csj_plaque", "Load_fail_fin1");
                    openGoogleBanner();
                    return;
                }
                MobclickAgent.onEvent(mActivity, "csj_plaque", "Load_success");

                csj_plaqueAd = ads.get(0);
                csj_plaqueAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("dsManager", "csj plaque onAdClicked");
                        MobclickAgent.onEvent(mActivity, "csj_plaque", "clicked");
                    }

                    // Showing clears the flag and immediately starts the next load, so the
                    // following plaque is being prepared while this one is on screen.
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("dsManager", "csj plaque onAdShow");
                        csjPlaqueReady = false;
                        load_csj_Plaque();
                        MobclickAgent.onEvent(mActivity, "csj_plaque", "show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A failed render leaves csjPlaqueReady false and records the error code
                        // in the event name, for example "render_fail_" followed by the code;
                        // reloadAd will load again on the next openVideo.
                        Log.e("dsManager", "csj plaque OnError, code:" + code + "s:" + msg);
                        csjPlaqueReady = false;
                        MobclickAgent.onEvent(mActivity, "csj_plaque", "render_fail_" + code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        csjPlaqueReady = true;
                        Log.d("dsManager", "csj plaque onRenderSuccess, width:" + width + ",height:" + height);
                        MobclickAgent.onEvent(mActivity, "csj_plaque", "renderSucc");
                    }
                });
                // render() is what triggers onRenderSuccess or onRenderFail; without it
                // csjPlaqueReady would never become true.
                csj_plaqueAd.render();
            }
        });
    }

    /**
     * Loads a full-screen video. csjIvideoReady becomes true as soon as onFullScreenVideoAdLoad
     * fires, without waiting for onFullScreenVideoCached, and showing clears it again.
     */
    private void load_csj_InterstitialAd(){
        MobclickAgent.onEvent(mActivity, "csj_iVideo", "loading");
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_IVIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                csjIvideoReady = false;
                MobclickAgent.onEvent(mActivity, "csj_iVideo", "Load_fail");
            }

            @Override
            public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad logs a load failure and leaves csjIvideoReady at its earlier value.
                if (ad == null) {
                    MobclickAgent.onEvent(mActivity, "csj_iVideo", "Load_fail");
                    return;
                }

                csjIvideoReady = true;
                MobclickAgent.onEvent(mActivity, "csj_iVideo", "Load_success");

                csj_ivideoAd = ad;
                csj_ivideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener(){
                    @Override
                    public void onAdShow() {
                        csjIvideoReady = false;
                        MobclickAgent.onEvent(mActivity, "csj_iVideo", "opened");
                        if (iVideoPlayCallback != null) {
                            iVideoPlayCallback.plaqueStart();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MobclickAgent.onEvent(mActivity, "csj_iVideo", "clicked");
                    }

                    // plaqueClose runs before the callback is cleared, so a CallbackObj from
                    // openPlaque can chain _OpenStaticPlaque. The next full-screen video load then
                    // starts whether or not a delegate was present.
                    @Override
                    public void onAdClose() {
                        if (iVideoPlayCallback != null) {
                            iVideoPlayCallback.plaqueClose();
                            iVideoPlayCallback = null;
                        }

                        load_csj_InterstitialAd();
                    }

                    @Override
                    public void onVideoComplete() {}

                    @Override
                    public void onSkippedVideo() {}
                });
            }
        });
    }

    /**
     * Loads one rewarded video; the reward name, amount and user id go into the AdSlot.
     * onRewardVerify and onVideoComplete are empty, so the reward is paid in onAdClose instead.
     */
    private void load_csj_video(){
        MobclickAgent.onEvent(mActivity, "csj_rVideo", "Loading");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_RVIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                csjRvideoReady = false;
                MobclickAgent.onEvent(mActivity, "csj_rVideo", "Load_fail");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Marked ready as soon as the ad object arrives, without waiting for
                // onRewardVideoCached.
                csjRvideoReady = true;
                MobclickAgent.onEvent(mActivity, "csj_rVideo", "Load_success");

                csj_rvideoAd = ad;
                csj_rvideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        csjRvideoReady = false;
                        if (rVideoPlayCallback != null) {
                            rVideoPlayCallback.videoStart();
                        }

                        MobclickAgent.onEvent(mActivity, "csj_rVideo", "opened");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MobclickAgent.onEvent(mActivity, "csj_rVideo", "clicked");
                    }

                    // With no delegate the method returns before load_csj_video. Because onAdShow
                    // already cleared csjRvideoReady, the reloadAd call at the start of the next
                    // openVideo performs that load instead.
                    @Override
                    public void onAdClose() {
                        if (rVideoPlayCallback == null) {
                            return;
                        }

                        rVideoPlayCallback.videoGiveReward();
                        rVideoPlayCallback.videoClose();
                        rVideoPlayCallback = null;
                        load_csj_video();

                    }

                    @Override
                    public void onVideoComplete() {}

                    @Override
                    public void onVideoError() {}

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {}
        });
    }

    /**
     * Builds a new UnifiedInterstitialAD on every call, replacing ylh_plaqueAd. Readiness is set
     * in onADReceive, and each close starts a fresh load.
     */
    private void load_ylh_interstitial(){
        MobclickAgent.onEvent(mActivity, "ylh_plaque", "Loading");
        ylh_plaqueAd = new UnifiedInterstitialAD(mActivity, "YOUR_YLH_APP_ID", "YOUR_YLH_PLAQUE_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("DSManager", "onADReceive");
                MobclickAgent.onEvent(mActivity, "ylh_plaque", "Load_success");

                ylhPlaqueReady = true;
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d("DSManager", "onNoAD");
                MobclickAgent.onEvent(mActivity, "ylh_plaque", "Load_fail");

                ylhPlaqueReady = false;
            }

            // Opening clears the flag; openPlaqueByKey has already cleared it as well, so the ad
            // cannot be shown twice.
            @Override
            public void onADOpened() {
                ylhPlaqueReady = false;
                MobclickAgent.onEvent(mActivity, "ylh_plaque", "opened");
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                MobclickAgent.onEvent(mActivity, "ylh_plaque", "clicked");
            }

            @Override
            public void onADLeftApplication() {

            }

            // Reloading on close keeps one interstitial pending. No interstitial delegate is
            // called here, unlike the csj and Google interstitials.
            @Override
            public void onADClosed() {
                load_ylh_interstitial();
            }
        });
        ylh_plaqueAd.loadAD();
    }


    /**
     * Builds a new RewardVideoAD on every call. onReward is empty, so the reward is paid in
     * onADClose. The ready flag is also tested against getExpireTimestamp elsewhere because a
     * loaded video can expire before it is shown.
     */
    private void load_ylh_video(){
        MobclickAgent.onEvent(mActivity, "ylh_video", "Loading");
        ylh_rvideoAd = new RewardVideoAD(mActivity, "YOUR_YLH_APP_ID",
                "YOUR_YLH_RVIDEO_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                ylhRvideoReady = true;
                Log.d("dsManager", "ylh video onADLoad");
                MobclickAgent.onEvent(mActivity, "ylh_video", "Load_success");
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                ylhRvideoReady = false;
                Log.d("dsManager", "ylh video onADShow");
                MobclickAgent.onEvent(mActivity, "ylh_video", "opened");
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                MobclickAgent.onEvent(mActivity, "ylh_video", "clicked");
            }

            @Override
            public void onVideoComplete() {
                Log.d("dsManager", "ylh video onVideoComplete");
            }

            // As with csj, having no delegate skips the reload, and reloadAd on the next openVideo
            // loads instead, since onADShow cleared ylhRvideoReady.
            @Override
            public void onADClose() {
                if (rVideoPlayCallback == null) {
                    return;
                }

                rVideoPlayCallback.videoGiveReward();
                rVideoPlayCallback.videoClose();
                rVideoPlayCallback = null;
                load_ylh_video();
            }

            @Override
            public void onError(AdError error) {
                ylhRvideoReady = false;
                Log.d("dsManager", "ylh video onError");
                MobclickAgent.onEvent(mActivity, "ylh_video", "Load_fail");
            }

        });
        ylh_rvideoAd.loadAD();
    }

    /**
     * Fallback banner used when the csj banner fails. Each call builds a new AdView, and it is
     * placed into viewGroup, replacing any banner already there, only once onAdLoaded fires, so a
     * failed load leaves the container as it was.
     */
    private void openGoogleBanner(){
        MobclickAgent.onEvent(mActivity, "google_Banner", "Loading");

        AdView adView = new AdView(mActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MobclickAgent.onEvent(mActivity, "google_Banner", "loaded");
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
                Log.d("dsManagerBanner", "run in google banner onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                MobclickAgent.onEvent(mActivity, "google_Banner", "Load_fail1");
                Log.d("dsManagerBanner", "run in google banner onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("dsManagerBanner", "run in google banner onAdOpened");
            }

            @Override
            public void onAdClicked() {
                MobclickAgent.onEvent(mActivity, "google_Banner", "click");
                Log.d("dsManagerBanner", "run in google banner onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("dsManagerBanner", "run in google banner onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                MobclickAgent.onEvent(mActivity, "google_Banner", "close");
                Log.d("dsManagerBanner", "run in google banner onAdClosed");
            }
        });
    }

    /**
     * Builds a new InterstitialAd on every call and starts loading. gogPlaqueReady follows the
     * load result, and openPlaqueByKey also checks isLoaded() before showing.
     */
    private void load_google_Interstitial(){
        MobclickAgent.onEvent(mActivity, "google_plaque", "Loading");
        gog_plaqueAd = new InterstitialAd(mActivity);
        gog_plaqueAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        gog_plaqueAd.loadAd(new AdRequest.Builder().build());

        gog_plaqueAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MobclickAgent.onEvent(mActivity, "google_plaque", "Load_success");

                gogPlaqueReady = true;
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MobclickAgent.onEvent(mActivity, "google_plaque", "Load_fail");

                gogPlaqueReady = false;
                // Code to be executed when an ad request fails.
            }

            // Opening clears the flag and sends plaqueStart, which makes this one of the
            // interstitial paths a CallbackObj can follow.
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                gogPlaqueReady = false;
                if (iVideoPlayCallback != null) {
                    iVideoPlayCallback.plaqueStart();
                }

                MobclickAgent.onEvent(mActivity, "google_plaque", "opened");
            }

            @Override
            public void onAdClicked() {
                MobclickAgent.onEvent(mActivity, "google_plaque", "clicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // plaqueClose runs before the callback is cleared, and a fresh interstitial is
            // requested so the next openPlaque has one pending.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                if (iVideoPlayCallback != null) {
                    iVideoPlayCallback.plaqueClose();
                    iVideoPlayCallback = null;
                }
                load_google_Interstitial();
            }

            @Override
            public void onAdImpression() {
            }
        });
    }

    /**
     * MobileAds.getRewardedVideoAdInstance returns the SDK's shared rewarded instance, so each
     * call reloads that same object and replaces its listener.
     */
    private void load_google_Video(){
        MobclickAgent.onEvent(mActivity, "google_rVideo", "Loading");
        gog_rvideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        gog_rvideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID", new AdRequest.Builder().build());
        gog_rvideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("dsManager", "google video onRewardedVideoAdLoaded");
                MobclickAgent.onEvent(mActivity, "google_rVideo", "Load_success");
                gogRvideoReady = true;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                gogRvideoReady = false;
                if (rVideoPlayCallback != null) {
                    rVideoPlayCallback.videoStart();
                }

                MobclickAgent.onEvent(mActivity, "google_rVideo", "opened");
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            // Closing without a completed video calls only videoClose, with no reward, and reloads
            // only when a delegate was still set.
            @Override
            public void onRewardedVideoAdClosed() {
                if (rVideoPlayCallback != null) {
                    rVideoPlayCallback.videoClose();
                    rVideoPlayCallback = null;
                    load_google_Video();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                MobclickAgent.onEvent(mActivity, "google_rVideo", "clicked");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d("dsManager", "google video onRewardedVideoAdFailedToLoad");
                MobclickAgent.onEvent(mActivity, "google_rVideo", "Load_fail");
                gogRvideoReady = false;
            }

            // Completion pays the reward, closes and clears the delegate, so the close event that
            // follows finds rVideoPlayCallback null and does nothing. The reload here runs whether
            // or not a delegate was set.
            @Override
            public void onRewardedVideoCompleted() {
                if (rVideoPlayCallback != null) {
                    rVideoPlayCallback.videoGiveReward();
                    rVideoPlayCallback.videoClose();
                    rVideoPlayCallback = null;
                }
                load_google_Video();
            }
        });
    }

    /**
     * Reports the pause to analytics, then 500 ms later checks whether this app's process still
     * ranks as a foreground process. new Handler() takes the calling thread's Looper, so this has
     * to be called from the main thread, as Activity lifecycle methods are.
     */
    public void onPause() {
        MobclickAgent.onPause(mActivity);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    return;
                }
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list == null) {
                    return;
                }

                // The process is matched by name against the package name. Only IMPORTANCE_SERVICE
                // sets canOpenAwake; any other importance value clears it.
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
                    if(appProcessInfo.processName.equals(mActivity.getPackageName())) {

                        if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                            canOpenAwake = true;
                            Log.e("dsmanager", "后台");
                            Log.d("dsmanager", "bacground " + appProcessInfo.importance);
                        }else{
                            canOpenAwake = false;
                            Log.e("dsmanager", "前台");
                            Log.d("dsmanager", "bacground " + appProcessInfo.importance);
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Relaunches SplashActivity when the last onPause check found the app backgrounded.
     * canOpenAwake is not reset here; only a later onPause check changes it.
     */
    public void onResume() {
        MobclickAgent.onResume(mActivity);

        if (canOpenAwake && Params.IsCsjActive) {
            Intent it = new Intent(mActivity,SplashActivity.class);
            mActivity.startActivity(it);
        }
    }


    /**
     * nextInt(100) gives 0..99, and a banner is shown only when the roll is at most
     * Params.BannerShowProbability; with 30, the rolls 0..30 show, a chance of 31 in 100. A shown
     * banner starts with the ylh banner, then falls back to csj and then Google.
     */
    public void openBanner() {
        Random ran = new Random();
        int res = ran.nextInt(100);

        if(res > Params.BannerShowProbability){
            return;
        }

        openYlhBanner();
    }

    /**
     * Second step of the banner chain, after a ylh onNoAD or onADClosed. It requests up to three
     * native banner ads, uses only the first, and any failure falls through to openGoogleBanner.
     */
    public void openCsjBanner() {
        if (!Params.IsCsjActive) {
            return;
        }
        Log.d("DSManager", "openBanner");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setAdCount(3) //请求广告数量为1到3条
                .build();

        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("dsManagerBanner", "run in csj banner onError");
                // The container is cleared and the ylh refresh stopped before the Google fallback
                // runs, so no stale view stays while that request is pending.
                closeBanner();
                MobclickAgent.onEvent(mActivity, "csj_Banner", "Load_fail");
                MobclickAgent.onEvent(mActivity, "csj_Banner", "Load_fail_" + code);
                Log.e("dsManager", "open csj banner error, code:" + code + ", message:" + message);
                openGoogleBanner();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                Log.d("dsManagerBanner", "run in csj banner onNativeAdLoad");
                if (ads.get(0) == null) {
                    MobclickAgent.onEvent(mActivity, "csj_Banner", "Load_fail_fin1");
                    openGoogleBanner();
                    return;
                }
                TTNativeAd ttNativeAd = ads.get(0);

                View view = LayoutInflater.from(mActivity).inflate(R.layout.native_banner, null);
                // The previous banner, possibly the ylh view, is removed before the csj native
                // layout is added.
                viewGroup.removeAllViews();
                viewGroup.addView(view);

                TextView title = view.findViewById(R.id.native_title);
                title.setText(ttNativeAd.getDescription());
                ImageView imageView = view.findViewById(R.id.native_img);
                Button closeBtn = view.findViewById(R.id.closeBtn);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(mActivity, "csj_Banner", "close");
                        closeBanner();
                    }
                });

                if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
                    TTImage image = ttNativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {

                        String imgUrl = image.getImageUrl();
                        mAQuery.id(imageView).image(imgUrl);
                    }
                }

                List<View> clickViews = new ArrayList<>();
                clickViews.add(view);

                // viewGroup is the container and the inflated banner view the clickable view, so
                // the SDK tracks impressions and clicks on it.
                ttNativeAd.registerViewForInteraction(viewGroup, clickViews, null, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Log.d("dsManagerBanner", "run in csj banner onAdClicked");
                        Log.d("banner", "onAdClicked");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        Log.d("dsManagerBanner", "run in csj banner onAdCreativeClick");
                        // A creative click runs openBanner again, which rolls again and may
                        // replace this banner with a new ylh banner.
                        openBanner();
                        Log.d("banner", "onAdClicked");
                        MobclickAgent.onEvent(mActivity, "csj_Banner", "clicked");
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        Log.d("dsManagerBanner", "run in csj banner onAdShow");
                        MobclickAgent.onEvent(mActivity, "csj_Banner", "opened");
                    }
                });
            }
        });
    }

    /**
     * closeBanner runs first so the old view leaves and the previous ylh banner stops refreshing.
     * The new UnifiedBannerView is added to viewGroup immediately, before any ad arrives. When
     * onNoAD fires or the user closes it, openCsjBanner takes over.
     */
    public void openYlhBanner() {
        Log.d("dsManager", "run in openYlhBanner");
        MobclickAgent.onEvent(mActivity, "ylh_Banner", "Loading");
        closeBanner();
        ylh_bannerAd = new UnifiedBannerView(mActivity, "YOUR_YLH_APP_ID", "YOUR_YLH_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d("dsManagerBanner", "run in ylh banner onNoAD");
                openCsjBanner();
                MobclickAgent.onEvent(mActivity, "ylh_Banner", "Load_fail");
            }

            @Override
            public void onADReceive() {
                Log.d("dsManagerBanner", "run in ylh banner onADReceive");
                MobclickAgent.onEvent(mActivity, "ylh_Banner", "opened");
            }

            @Override
            public void onADExposure() {
                Log.d("dsManagerBanner", "run in ylh banner onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.d("dsManagerBanner", "run in ylh banner onADClosed");
                openCsjBanner();
                MobclickAgent.onEvent(mActivity, "ylh_Banner", "closed");
            }

            @Override
            public void onADClicked() {
                Log.d("dsManagerBanner", "run in ylh banner onADClicked");
                MobclickAgent.onEvent(mActivity, "ylh_Banner", "clicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("dsManagerBanner", "run in ylh banner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.d("dsManagerBanner", "run in ylh banner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.d("dsManagerBanner", "run in ylh banner onADCloseOverlay");

            }
        });
        ylh_bannerAd.loadAD();
        // setRefresh(30) lets the banner rotate on its own; closeBanner sets it back to 0.
        ylh_bannerAd.setRefresh(30);
        viewGroup.addView(ylh_bannerAd);
    }

    /**
     * Empties the banner container and stops the last ylh banner's refresh. The ylh_bannerAd
     * object itself is kept, and only openYlhBanner replaces it.
     */
    public void closeBanner() {
        viewGroup.removeAllViews();
        if (ylh_bannerAd != null) {
            ylh_bannerAd.setRefresh(0);
        }
        Log.d("DSManager", "closeBanner");
    }

    /**
     * Lets callers outside this class record their own MobclickAgent event with a tag and an event
     * name.
     */
    public void adTJEvent(String tag, String event) {
        Log.d("DSManager", "adTJEvent");
        MobclickAgent.onEvent(mActivity, tag, event);
    }


    /**
     * Only "csj", "ylh" and "google" can show anything; other keys such as "unity" or "mob" return
     * false. Each branch clears its ready flag straight after show, so a second call before the
     * next load cannot show the same ad again.
     */
    private boolean openPlaqueByKey(String key) {

        if (key.equals("csj") && csjPlaqueReady) {
            csj_plaqueAd.showInteractionExpressAd(mActivity);
            csjPlaqueReady = false;
            return true;
        }

        if (key.equals("ylh") && ylhPlaqueReady) {
            ylh_plaqueAd.show(mActivity);
            ylhPlaqueReady = false;
            return true;
        }
        if (key.equals("google")) {
            if (gogPlaqueReady && gog_plaqueAd.isLoaded()) {
                gog_plaqueAd.show();
                gogPlaqueReady = false;
                return true;
            }
        }
        return false;
    }

    /**
     * PlaquePTProbability is used as ascending cumulative thresholds: the first index whose value
     * is at least the roll is picked and mapped 0 csj, 1 ylh, 2 unity, 3 google, 4 mob. With
     * {20,50,60,90,100} and a roll of 55, index 2 is chosen, "unity" returns false, and the
     * PlaqueOrder fallback runs.
     */
    private void _OpenStaticPlaque() {
        Random ran = new Random();
        int curPer = ran.nextInt(100);
        boolean bshow = false;
        for (int i = 0; i < Params.PlaquePTProbability.length; ++i) {
            if (Params.PlaquePTProbability[i] >= curPer) {
                Log.d("dsManager", "get plaque idx:" + i + ", per:" + curPer);
                if (i == 0 && openPlaqueByKey("csj")) {
                    bshow = true;
                } else if (i == 1 && openPlaqueByKey("ylh")) {
                    bshow = true;
                } else if (i == 2 && openPlaqueByKey("unity")) {
                    bshow = true;
                } else if (i == 3 && openPlaqueByKey("google")) {
                    bshow = true;
                } else if (i == 4 && openPlaqueByKey("mob")) {
                    bshow = true;
                }
                // The loop stops at the first matching threshold whether or not that network
                // showed, so a roll never moves on to a later index.
                break;
            }
        }

        if (bshow) {
            return;
        }

        Log.d("dsManager", "_OpenStaticPlaque fail, curPer:" + curPer);
        MobclickAgent.onEvent(mActivity, "game", "_OpenStaticPlaque");
        // The fallback is a semicolon-separated key list; with "ylh;csj;google" the first key
        // whose ad is ready is shown and the rest are skipped.
        String[] arrKey = Params.PlaqueOrder.split(";");
        for (int i = 0; i < arrKey.length; ++i) {
            if (openPlaqueByKey(arrKey[i])) {
                Log.d("dsManager", "openPlaque ->" + arrKey[i]);
                bshow = true;
                break;
            }
        }

        if (!bshow) {
            Log.d("dsManager", "openStaticPlaque fail");
            MobclickAgent.onEvent(mActivity, "game", "_OpenStaticPlaque");
        }
    }

    /**
     * Counts csj, ylh and Google interstitials only, and logs an analytics event on every call,
     * including the indirect calls from isPlaqueReady.
     */
    public boolean isStaticPlaqueReady(){
        if(ylhPlaqueReady || csjPlaqueReady || gogPlaqueReady){
            MobclickAgent.onEvent(mActivity, "game", "staticPlaqueReady");
            return true;
        }
        MobclickAgent.onEvent(mActivity, "game", "staticPlaqueNotReady");

        return false;
    }

    /**
     * Uses the same 0..99 roll gate as openBanner: a roll above Params.StaticPlaqueProbability
     * logs "openStaticPlaqueJump" and shows nothing.
     */
    public void openStaticPlaque(){
        Random ran = new Random();
        int res = ran.nextInt(100);

        if(res > Params.StaticPlaqueProbability){
            MobclickAgent.onEvent(mActivity, "game", "openStaticPlaqueJump");
            return;
        }

        _OpenStaticPlaque();
    }

    /**
     * PlaqueType 2 and above accepts either kind, 1 only interstitial video, and 0 or below only
     * static interstitials, matching the branches openPlaque takes for each type.
     */
    public boolean isPlaqueReady(){
        if(Params.PlaqueType >= 2){
            return isIvideoReady() || isStaticPlaqueReady();
        }else if(Params.PlaqueType ==1){
            return isIvideoReady();
        }else{
             return isStaticPlaqueReady();
        }
    }

    /**
     * After the probability gate, PlaqueType picks the path: 3 rolls a second time and uses video
     * when the roll is at most PlaqueVideoProbability (with 40, rolls 0..40 pick video); 2 plays a
     * video first and chains a static plaque on close; 1 uses video only; anything else uses a
     * static plaque only.
     */
    public void openPlaque(){
        MobclickAgent.onEvent(mActivity, "game", "openPlaque");
        Random ran = new Random();
        int res = ran.nextInt(100);

        if(res > Params.PlaqueShowProbability){
            MobclickAgent.onEvent(mActivity, "game", "openPlaqueJump");
            return;
        }

        if (Params.PlaqueType == 3) {
            res = ran.nextInt(100);
            if (res <= Params.PlaqueVideoProbability) {
                // Passing null replaces any earlier delegate, so no caller is told about this
                // interstitial.
                openiVideo(null);
            } else {
                _OpenStaticPlaque();
            }
        } else if (Params.PlaqueType == 2) {
            if (isIvideoReady()) {
                // after the interstitial video closes, follow up with a static plaque
                class CallbackObj implements PlaquePlayDeleage {
                    @Override
                    public void plaqueClose() {
                        _OpenStaticPlaque();
                    }

                    @Override
                    public void plaqueStart() {
                    }
                }
                openiVideo(new CallbackObj());
            } else if (isPlaqueReady()) {
                _OpenStaticPlaque();
            }
        } else if(Params.PlaqueType == 1) {
            openiVideo(null);
        }else{
            _OpenStaticPlaque();
        }

    }

    /**
     * Each network counts only when its Params flag is on. Mintegral asks the handler directly,
     * which exists once onCreate ran with IsMobActive.
     */
    private boolean isIvideoReady(){
        if (Params.IsCsjActive && csjIvideoReady) {
            return true;
        }

        if(Params.IsUnityActive && untIvideoReady){
            return true;
        }

        if(Params.IsMobActive && mob_ivideoAd.isReady()){
            return true;
        }

        return false;
    }

    /**
     * The csj flag is not cleared here; the ad's onAdShow clears it. The "unity" key returns true
     * once untIvideoReady is set, even though openUnityPlaque shows only when UnityAds.isReady
     * agrees.
     */
    private boolean openiVideoByKey(String key) {
        if (key.equals("csj") && csjIvideoReady) {
            csj_ivideoAd.showFullScreenVideoAd(mActivity);

            return true;
        }
        if (key.equals("unity") && untIvideoReady) {
            openUnityPlaque();
            return true;
        }
        if (key.equals("mob") && Params.IsMobActive && mob_ivideoAd.isReady()) {
            mob_ivideoAd.show();
            return true;
        }

        return false;
    }

    /**
     * The delegate is stored before any show so that the chosen network's start and close events
     * reach it. IvideoPTProbability indices 1 and 3 map to no network and go straight to the
     * IVideoOrder list, which is followed by a fixed order of csj, unity, mob.
     */
    public void openiVideo(PlaquePlayDeleage obj) {
        MobclickAgent.onEvent(mActivity, "game", "openiVideoStart");
        this.iVideoPlayCallback = obj;
        Random ran = new Random();
        int res = ran.nextInt(100);

        boolean bshow = false;
        for (int i = 0; i < Params.IvideoPTProbability.length; ++i) {
            if (Params.IvideoPTProbability[i] >= res) {
                Log.d("dsManager", "get plaque idx:" + i + ", per:" + res);
                if (i == 0 && openiVideoByKey("csj")) {
                    bshow = true;
                } else if (i == 2 && openiVideoByKey("unity")) {
                    bshow = true;
                } else if (i == 4 && openiVideoByKey("mob")) {
                    bshow = true;
                }
                break;
            }
        }

        if(bshow){
            return;
        }

        Log.d("dsManager", "openiVideo fail, curPer:" + res);
        MobclickAgent.onEvent(mActivity, "game", "openiVideoByOrder");
        bshow = false;
        String[] arrkey = Params.IVideoOrder.split(";");
        for (int i = 0; i < arrkey.length; ++i) {
            if (openiVideoByKey(arrkey[i])) {
                bshow = true;
                Log.d("dsManager", "openiVideo ->" + arrkey[i]);
                break;
            }
        }
        if (bshow) {
            return;
        }

        Log.d("dsManager", "openiVideo fail");
        if (csjIvideoReady) {
            csj_ivideoAd.showFullScreenVideoAd(mActivity);
        } else if (untIvideoReady) {
            openUnityPlaque();
        } else if (Params.IsMobActive && mob_ivideoAd.isReady()) {
            mob_ivideoAd.show();
        } else {
            MobclickAgent.onEvent(mActivity, "game", "openiVideoFail");
        }
    }

    /**
     * The same as openiVideo, plus a separate "openIvideo" analytics event to count calls through
     * this entry point.
     */
    public void openInterstitial(PlaquePlayDeleage obj) {
        Log.d("dsManager", "openInterstitial");
        MobclickAgent.onEvent(mActivity, "game", "openIvideo");
        openiVideo(obj);
    }

    /**
     * Checks Google first, then ylh after an expiry test, then csj, Unity and Mintegral. The ylh
     * video counts as expired within 5000 ms of its expire timestamp: with 100000, it stops being
     * ready once elapsedRealtime passes 95000, and the flag is cleared as a side effect.
     */
    public boolean isVideoReady(){
        if(gogRvideoReady){
            return true;
        }

        if (ylhRvideoReady) {
            if (ylh_rvideoAd == null || SystemClock.elapsedRealtime() > (ylh_rvideoAd.getExpireTimestamp() - 5000)) {
                ylhRvideoReady = false;
            }
        }
        if (ylhRvideoReady) {
            return true;
        }

        if (csjRvideoReady) {
            return true;
        }
        if (untRvideoReady) {
            return true;
        }

        if(Params.IsMobActive && mob_rvideoAd.isReady()){
            return true;
        }

        return false;
    }

    /**
     * Maps keys to rewarded shows. Only the Mintegral branch checks a Params flag, because its
     * readiness comes from the handler rather than a flag; show("1") passes that reward id.
     */
    private boolean openVideoAdByKey(String key) {
        if (key.equals("csj") && csjRvideoReady) {
            csj_rvideoAd.showRewardVideoAd(mActivity);
            return true;
        } else if (key.equals("ylh") && ylhRvideoReady) {
            ylh_rvideoAd.showAD();
            return true;
        } else if (key.equals("unity") && untRvideoReady) {
            openUnityVideo();
            return true;
        }
        else if (key.equals("google") && gogRvideoReady) {
            gog_rvideoAd.show();
            return true;
        }
        else if (key.equals("mob") && Params.IsMobActive && mob_rvideoAd.isReady()) {
            mob_rvideoAd.show("1");
            return true;
        }
        return  false;
    }

    /**
     * reloadAd runs first so pending loads start before this show, then the delegate is stored.
     * The ylh expiry is checked before choosing, and the choice goes from the RvideoPTProbability
     * roll to the RvideoOrder list to the fixed order csj, ylh, unity, google, mob.
     */
    public void openVideo(VideoPlayDeleage obj) {
        reloadAd();
        this.rVideoPlayCallback = obj;

        if (ylhRvideoReady) {
            if (ylh_rvideoAd == null || SystemClock.elapsedRealtime() > (ylh_rvideoAd.getExpireTimestamp() - 5000)) {
                ylhRvideoReady = false;
            }
        }

        Random ran = new Random();
        int res = ran.nextInt(100);
        boolean bshow = false;
        for (int i = 0; i < Params.RvideoPTProbability.length; ++i) {
            if (Params.RvideoPTProbability[i] >= res) {
                Log.d("dsManager", "get plaque idx:" + i + ", per:" + res);
                if (i == 0 && openVideoAdByKey("csj")) {
                    bshow = true;
                } else if (i == 1 && openVideoAdByKey("ylh")) {
                    bshow = true;
                } else if (i == 2 && openVideoAdByKey("unity")) {
                    bshow = true;
                } else if (i == 3 && openVideoAdByKey("google")) {
                    bshow = true;
                } else if (i == 4 && openVideoAdByKey("mob")) {
                    bshow = true;
                }
                break;
            }
        }

        if(bshow){
            return;
        }

        // Every key that fails is logged, so the log shows which networks were tried before the
        // fixed-order fallback below.
        String[] arrkey = Params.RvideoOrder.split(";");
        for (int i = 0; i < arrkey.length; ++i) {
            if (openVideoAdByKey(arrkey[i])) {
                Log.d("dsManager", "openVideoAdByKey ->" + arrkey[i]);
                bshow = true;
                break;
            }
            Log.d("dsManager", "openVideoAdByKey FAIL!->" + arrkey[i]);
        }

        if(bshow){
            return;
        }

        if (csjRvideoReady) {
            csj_rvideoAd.showRewardVideoAd(mActivity);
        } else if (ylhRvideoReady) {
            ylh_rvideoAd.showAD();
        }else if (untRvideoReady) {
            openUnityVideo();
        }else if (gogRvideoReady) {
            gog_rvideoAd.show();
        }else if (Params.IsMobActive && mob_rvideoAd.isReady()) {
            mob_rvideoAd.show("1");
        }  else {
            MobclickAgent.onEvent(mActivity, "game", "openVideoFail");
        }
    }

    /**
     * Shows only when Unity itself reports the placement ready, and sends plaqueStart before
     * calling show; the listener's onUnityAdsStart sends it again.
     */
    private void openUnityPlaque() {
        if (UnityAds.isReady("ivideo_03")) {
            if(iVideoPlayCallback != null){
                iVideoPlayCallback.plaqueStart();
            }

            UnityAds.show(mActivity, "ivideo_03");
            MobclickAgent.onEvent(mActivity, "unity_plaque", "Opened");
        }
    }

    /**
     * Mirrors openUnityPlaque for the "rvideo_03" placement, with videoStart sent before show and
     * again from onUnityAdsStart.
     */
    private void openUnityVideo() {
        if (UnityAds.isReady("rvideo_03")) {
            if(rVideoPlayCallback != null){
                rVideoPlayCallback.videoStart();
            }
            UnityAds.show(mActivity, "rvideo_03");
            MobclickAgent.onEvent(mActivity, "unity_rVideo", "Opened");
        }
    }

    /**
     * Starts a load for every ad whose ready flag is false. csj loads need Params.IsCsjActive,
     * while the ylh and Google loads here check no Params flag. Because openVideo calls this, a
     * csj plaque that is still rendering gets another load request too.
     */
    private void reloadAd(){
        if(Params.IsCsjActive && !csjPlaqueReady){
            load_csj_Plaque();
        }

        if(Params.IsCsjActive && !csjMessageReady){
            loadMessage();
        }

        if(!ylhPlaqueReady){
            load_ylh_interstitial();
        }

        if(Params.IsCsjActive && !csjIvideoReady){
            load_csj_InterstitialAd();
        }

        if(Params.IsCsjActive && !csjRvideoReady){
            load_csj_video();
        }

        if(!gogPlaqueReady){
            load_google_Interstitial();
        }

        if(!gogRvideoReady){
            load_google_Video();
        }

        // The expiry test comes first so that a ylh video about to expire counts as not ready and
        // is reloaded just below.
        if (ylhRvideoReady) {
            if (ylh_rvideoAd == null || SystemClock.elapsedRealtime() > (ylh_rvideoAd.getExpireTimestamp() - 5000)) {
                ylhRvideoReady = false;
            }
        }
        if (!ylhRvideoReady) {
            load_ylh_video();
        }

        if(Params.IsMobActive && !mob_rvideoAd.isReady()){

            Log.d("dsManager", "mob_rvideoAd reload");
        }

        if (Params.IsMobActive) {
            mob_ivideoAd.isReady();
        }
    }

    /**
     * Runs on the calling thread and blocks, with a 5 s connect and 10 s read timeout. Only an
     * HTTP 200 response is written, in 1 KB chunks, to appName in the app's external files
     * directory, overwriting any earlier file. Any exception is logged and skips the install.
     */
    public void installApk(String appUrl, String appName) {
        try {
            Log.d("dsManager", "run in installApk, url:["+appUrl + "],name:["+appName+"]");
            final File file = new File(mActivity.getExternalFilesDir(null), appName);
            URL url = new URL(appUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.connect();
            int code = conn.getResponseCode();
            boolean downloaded = false;
            if (code == HttpURLConnection.HTTP_OK) {
                // try-with-resources closes both streams even when a read or write throws, before
                // downloaded is set.
                try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len = -1;
                    byte[] buffer = new byte[1024];

                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                downloaded = true;
            }
            conn.disconnect();
            // only hand the file to the installer when the download succeeded
            if (downloaded) {
                // startActivity is posted to the UI thread because this method runs on the worker
                // thread started from the update dialog.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installAPK(file);
                    }
                });
            }

        } catch (Exception e) {
            Log.e("dsManager", "error in InstallApk");
            e.printStackTrace();
        }
    }

    private void installAPK(File apkFile) {
        Intent installAPKIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(mActivity, "com.tallalia.bhqq.fileprovider", apkFile);
            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }
        installAPKIntent.setDataAndType(data, "application/vnd.android.package-archive");
        mActivity.startActivity(installAPKIntent);
    }
}
