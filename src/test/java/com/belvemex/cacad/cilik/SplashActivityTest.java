/*
 * Checks that SplashActivity hides its action bar, waits 4 s of main-looper time before it starts
 * MainActivity and finishes, and starts nothing when it is left during the wait.
 */
package com.belvemex.cacad.cilik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void opensMainActivityAfterFourSecondsAndFinishes() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(splash.getSupportActionBar().isShowing());

        // 3900 ms is just short of the 4 s delay, so nothing may have started yet; the next 100 ms
        // reaches the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and the rest of the lifecycle down to destroy all come before the delay ends, and
        // idling a full 4 s afterwards must still start no activity.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
