package com.belvemex.cacad.cilik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The phone's part in the tests: the stand-in server, a stream's media, waiting for the network,
 * and reading the text a view shows.
 */
final class Phone {
    private Phone() {
    }

    static void startServer() throws Exception {
        StubServer.start();
    }

    /** Registers the media of a track's stream, as the phone would find it, with its duration. */
    static void registerStream(String trackId, int durationMs) {
        String url = "https://api.soundcloud.com/tracks/" + trackId + "/stream?client_id="
                + RuntimeEnvironment.getApplication().getString(R.string.API_KEY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper's due tasks until done holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
