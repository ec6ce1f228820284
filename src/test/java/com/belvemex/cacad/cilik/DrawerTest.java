/*
 * Checks the navigation drawer on a MainActivity and on a SongPlayerActivity. Back must close an
 * open drawer before it finishes the activity. Share must start a chooser, rate must open a dialog
 * whose positive button opens a market link, and privacy and disclaimer must show their dialog
 * text. Both tests run the same checkDrawer steps. mainActivityDrawer starts the local server
 * itself, while playerDrawer gets its activity from SongPlayerActivityTest.open, which starts it.
 */
package com.belvemex.cacad.cilik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer of MainActivity and of SongPlayerActivity: each item, and Back closing it first. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs every drawer check on one activity, and the order matters: the drawer must be shut
     * again before the items are used, and the last Back can only finish the activity because the
     * drawer is closed by then.
     */
    private static void checkDrawer(AppCompatActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The false argument turns off the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing is animated, so 20 steps of 50 ms (1 s of looper time) are run, each followed by
        // computeScroll to move the drawer as a drawn frame would; without these the drawer could
        // still count as open at the assert.
        for (int frame = 0; frame < 20; frame++) { // the frames that the phone draws as it closes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // This Back was spent on closing the drawer, so the activity must still be running.
        assertFalse(activity.isFinishing());

        // The text/plain share intent sits inside the chooser, so it is read back from
        // EXTRA_INTENT.
        nav.getMenu().performIdentifierAction(R.id.shared, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.belvemex.cacad.cilik",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The dialog's positive button is clicked, and the looper is idled so that the click's
        // work runs before the started activity is read.
        nav.getMenu().performIdentifierAction(R.id.rated, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.belvemex.cacad.cilik", market.getDataString());

        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        // Each dialog check matches only part of the text, so other wording can change without
        // failing here.
        assertTrue(latestDialogMessage().contains("Our policy is not to collect or store any personal information"));

        nav.getMenu().performIdentifierAction(R.id.disclaimer, 0);
        assertTrue(latestDialogMessage().startsWith("This is an unofficial apps without download mp3 song."));

        // With the drawer closed, Back is now expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityDrawer() throws Exception {
        // MainActivity fetches its list when it is set up, so the server is started before it.
        Phone.startServer();
        checkDrawer(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void playerDrawer() throws Exception {
        checkDrawer(SongPlayerActivityTest.open("morning-rain.html"));
    }
}
