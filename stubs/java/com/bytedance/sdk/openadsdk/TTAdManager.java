// Stand-in for the CSJ (bytedance openadsdk) ad SDK, which no registry here serves: only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Does nothing here; the CSJ SDK requests its permissions.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
