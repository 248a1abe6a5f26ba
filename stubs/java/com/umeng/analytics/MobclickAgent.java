// Stand-in for the Umeng analytics SDK, which no registry here serves: what it gets goes to the Android log, tag "umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("umeng", "onEvent " + eventId + " " + label);
    }

    public static void onPause(Context context) {
        Log.i("umeng", "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i("umeng", "onResume " + context.getClass().getSimpleName());
    }
}
