// Stand-in for the Mintegral ad SDK, which no registry here serves: only what the app calls.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> configMap = new HashMap<>();
        configMap.put("appId", appId);
        configMap.put("appKey", appKey);
        return configMap;
    }

    /**
     * Empty here, unlike the real SDK's init.
     */
    public void init(Map<String, String> configMap, Context context) {
    }
}
