/*
 * Shows a CSJ splash ad at launch and finishes as soon as the ad fails to load, times out, is
 * skipped or runs out its time. It logs Umeng events for the failure, the timeout and the display.
 * No content view is set before the ad loads, so the activity stays blank until then.
 */
package com.tallalia.bhqq;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The 3000 passed last is the load timeout in milliseconds.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("dsManager", "csj splash onError, code:" + code + ", message:" + message);
                MobclickAgent.onEvent(SplashActivity.this, "csj_splash", "Load_fail");
                finish();
            }

            @Override
            public void onTimeout() {
                MobclickAgent.onEvent(SplashActivity.this, "csj_splash", "timeout");
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                setContentView(ad.getSplashView());
                // Only skip and time-over call finish; onAdShow just logs, so the splash stays up
                // while the ad shows.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        MobclickAgent.onEvent(SplashActivity.this, "csj_splash", "opened");
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
            }
        }, 3000);
    }
}
