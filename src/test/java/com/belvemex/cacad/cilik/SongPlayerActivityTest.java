/*
 * Tests SongPlayerActivity on track 101: the media player's states through play, pause, resume,
 * Back and destroy, the seek bar and the remaining-time text as looper time passes, sharing, a
 * play tap while the stream is still preparing, the lyric page or its fallback text, and the
 * toolbar's text size slider. build starts the server, registers a 215 s stream and makes the
 * controller with the extras MainActivity sends. open sets that controller up fully, and
 * DrawerTest uses it too. The MediaPlayer is read from the private field mediaPlayer, so renaming
 * that field breaks these tests.
 */
package com.belvemex.cacad.cilik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongPlayerActivityTest {
    /** Builds the player as MainActivity starts it for a row with a track id, its stream registered. */
    static ActivityController<SongPlayerActivity> build(String lyricPage) throws Exception {
        // StubServer.start does nothing after its first call in the JVM, so every test can call
        // build without shared setup.
        Phone.startServer();
        // The registered URL must be the one the player opens; if not, the media player shadow has
        // no media info for it and the 215000 ms duration checks fail.
        Phone.registerStream("101", 215000);
        // The Lirik page named by the caller decides whether a lyric block or the fallback text is
        // shown.
        Intent intent = new Intent().putExtra("Id", "101").putExtra("Judul", "♫ Morning Rain")
                .putExtra("Artis", "The Lanterns").putExtra("Keyword", "Morning Rain The Lanterns")
                .putExtra("Lirik", "http://lyrics.example/" + lyricPage);
        return Robolectric.buildActivity(SongPlayerActivity.class, intent);
    }

    static SongPlayerActivity open(String lyricPage) throws Exception {
        return build(lyricPage).setup().get();
    }

    /**
     * Reads the shadow state of the activity's own MediaPlayer, taken through reflection on its
     * private field.
     */
    private static State state(SongPlayerActivity player) {
        return shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).getState();
    }

    /**
     * Compares icons by the drawable resource id the button's current drawable was created from.
     */
    private static int shownDrawable(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesResumesTicksSharesAndBackStops() throws Exception {
        ActivityController<SongPlayerActivity> controller = build("morning-rain.html").setup();
        SongPlayerActivity player = controller.get();
        ImageButton play = player.findViewById(R.id.media_play);
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // After setup the stream is expected to be prepared and already playing.
        assertEquals(State.STARTED, state(player));
        assertEquals(R.drawable.e, shownDrawable(play));
        assertTrue(player.EQ.isAnimating());
        assertEquals(215000, seekBar.getMax());

        int start = seekBar.getProgress();
        // 65 s of looper time lets the player's periodic update run; the seek bar must move by the
        // same 65000 ms, give or take 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65000));
        assertEquals(start + 65000, seekBar.getProgress(), 100);
        // Remaining time is in whole seconds, shown as minutes, ' : ', seconds with no zero
        // padding; at progress 65000, left is (215000 - 65000) / 1000 = 150 and the text is '2 :
        // 30'.
        int left = (215000 - seekBar.getProgress()) / 1000;
        assertEquals(left / 60 + " : " + left % 60, player.timeView.getText().toString());

        // The same button toggles: the first tap pauses and stops EQ animating, and the second
        // starts playback again.
        play.performClick();
        assertEquals(State.PAUSED, state(player));
        assertEquals(R.drawable.g, shownDrawable(play));
        assertFalse(player.EQ.isAnimating());
        play.performClick();
        assertEquals(State.STARTED, state(player));
        assertEquals(R.drawable.e, shownDrawable(play));

        player.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.belvemex.cacad.cilik",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Back is expected to reset the media player to IDLE and finish the activity.
        player.onBackPressed();
        assertEquals(State.IDLE, state(player));
        assertTrue(player.isFinishing());

        // Destroy must release the media player (END). timeView must then keep the text set here
        // through another second of looper time, which shows that no update is still posted after
        // destroy.
        controller.pause().stop().destroy();
        assertEquals(State.END, state(player));
        player.timeView.setText("gone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("gone", player.timeView.getText().toString());
    }

    @Test
    public void playTappedWhilePreparingStartsOncePrepared() throws Exception {
        ActivityController<SongPlayerActivity> controller = build("morning-rain.html").create();
        SongPlayerActivity player = controller.get();
        // The field is read after create only, while the stream is still preparing.
        android.media.MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // as on a phone, start() while preparing puts the player in its error state
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertEquals(State.PREPARING, state(player));
        // The tap comes while the stream is PREPARING, so the player has to wait for preparation
        // instead of calling start; under EMULATE an early start would put it in the error state
        // and the last assert would fail.
        player.findViewById(R.id.media_play).performClick();
        // Running the rest of the lifecycle lets preparation finish, and playback must then have
        // started.
        controller.start().resume().visible();
        assertEquals(State.STARTED, state(player));
    }

    @Test
    public void showsLyricBlockOfItsPage() throws Exception {
        final SongPlayerActivity player = open("morning-rain.html");
        // The lyric arrives from a background download, so the test waits until the view holds any
        // text.
        Phone.waitFor(() -> player.lyricView.length() > 0);
        String lyric = player.lyricView.getText().toString();
        assertTrue(lyric.contains("Grey clouds over the harbour"));
        assertTrue(lyric.contains("I wait for the morning rain"));
    }

    @Test
    public void showsNoLyricAvailableWhenPageCantBeHad() throws Exception {
        // The player's lyric cannot be had from this page, so the fallback text is expected.
        final SongPlayerActivity player = open("old-radio.html");
        Phone.waitFor(() -> player.lyricView.length() > 0);
        assertEquals("No Lyric Available", player.lyricView.getText().toString());
    }

    @Test
    public void toolbarTextSizeSliderSetsLyricSize() throws Exception {
        SongPlayerActivity player = open("morning-rain.html");
        float before = player.lyricView.getTextSize();
        Toolbar toolbar = player.findViewById(R.id.toolbar);
        // The toolbar's menu item is only used after 100 ms of posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.text_size, 0));

        // The item opens a dialog with a slider whose max is 52, and opening it must leave the
        // lyric size unchanged.
        SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_size);
        assertEquals(52, slider.getMax());
        assertEquals(before, player.lyricView.getTextSize(), 0.01);
        // Progress 30 must set the lyric to 40 sp; the 40 sp is turned into pixels with the
        // display's metrics because getTextSize reports pixels.
        slider.setProgress(30);
        float sp40 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                player.getResources().getDisplayMetrics());
        assertEquals(sp40, player.lyricView.getTextSize(), 0.01);
    }
}
