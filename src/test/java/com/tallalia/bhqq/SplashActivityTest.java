/*
 * Checks that the CSJ stub's splash view lands in the content once setup has run, and that the
 * activity finishes within 3 s of idling. The stub posts its answer to the main looper, so setup
 * has to run that looper for the first check to pass.
 */
package com.tallalia.bhqq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheSplashAdAndFinishesWhenItEnds() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        assertNotNull(content.getChildAt(0));
        assertFalse(activity.isFinishing());

        // After a load, only onAdSkip or onAdTimeOver call finish, so one of them must come within
        // these 3 s.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
