package com.tallalia.bhqq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

// starts the launcher as the app does, with a new DSManager: Robolectric keeps static fields between tests
final class Launcher {

    static ActivityController<MainActivity> start() throws Exception {
        Field single = DSManager.class.getDeclaredField("single");
        single.setAccessible(true);
        single.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> umengLog() {
        return ShadowLog.getLogsForTag("umeng").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
