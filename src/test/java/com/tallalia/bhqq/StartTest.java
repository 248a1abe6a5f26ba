/*
 * Checks the launch path. A started MainActivity has both ad containers, starts SplashActivity
 * first and has a CSJ rewarded video loaded. The manifest's version name is reported. Coming back
 * after a pause reopens the splash only when the process was reported as not in the foreground.
 */
package com.tallalia.bhqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsContainersOpensSplashAndLoadsAds() throws Exception {
        MainActivity activity = Launcher.start().get();
        DSManager dsManager = DSManager.getInstance(activity);

        assertNotNull(activity.findViewById(R.id.banner_container));
        assertNotNull(activity.findViewById(R.id.message_container));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dsManager.isVideoReady());
        assertTrue(Launcher.umengLog().contains("onEvent csj_rVideo Load_success"));
    }

    @Test
    public void versionNameIsTheManifests() throws Exception {
        assertEquals("1.0.0", DSManager.getInstance(Launcher.start().get()).getVersionName());
    }

    /**
     * Gives ActivityManager a process entry for this package with the given importance, then
     * pauses, idles 500 ms and resumes. It returns the activity started on resume, or null.
     */
    private Intent backFromBackground(int importance) throws Exception {
        ActivityController<MainActivity> controller = Launcher.start();
        MainActivity activity = controller.get();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = activity.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // Drops the splash start from launch, so only what the resume starts is seen.
        shadowOf(activity).clearNextStartedActivities();

        controller.pause();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.resume();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backFromBackgroundReopensSplashOnlyFromBackground() throws Exception {
        // 300 is ActivityManager's IMPORTANCE_SERVICE, not foreground, and reopens the splash; 100
        // is IMPORTANCE_FOREGROUND and starts nothing.
        assertEquals(SplashActivity.class.getName(), backFromBackground(300).getComponent().getClassName());
        assertNull(backFromBackground(100));
    }
}
