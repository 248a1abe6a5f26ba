/*
 * Test helpers that rebuild MainActivity the way the app starts. create clears DSManager's single
 * instance and sets the Params network switches before onCreate; start carries the activity on to
 * visible; the other two run the main looper and read the Umeng log.
 */
package com.tallalia.bhqq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

// starts the launcher as the app does, with a new DSManager and every network on unless asked: Robolectric keeps static fields
final class Launcher {

    // onCreate alone: the main looper has not run, so no ad has answered yet
    static ActivityController<MainActivity> create() throws Exception {
        return create(true, true);
    }

    // onCreate alone, with CSJ and Mintegral on or off as the params may set them
    static ActivityController<MainActivity> create(boolean csj, boolean mob) throws Exception {
        // Reads DSManager's private static field single by name; renaming that field makes this
        // throw NoSuchFieldException.
        Field single = DSManager.class.getDeclaredField("single");
        single.setAccessible(true);
        single.set(null, null);
        Params.IsAdActive = Params.IsYlhActive = Params.IsUnityActive = Params.IsGoogleActive = true;
        Params.IsCsjActive = csj;
        Params.IsMobActive = mob;
        return Robolectric.buildActivity(MainActivity.class).create();
    }

    // shown and resumed, the main looper run: the ads have loaded
    static ActivityController<MainActivity> start() throws Exception {
        return create().start().postCreate(null).resume().visible();
    }

    static void runMainLooper() {
        // idle runs only the tasks due now; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> umengLog() {
        // ShadowLog keeps every Logcat message; those under the tag umeng are the Umeng events the
        // tests check.
        return ShadowLog.getLogsForTag("umeng").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
