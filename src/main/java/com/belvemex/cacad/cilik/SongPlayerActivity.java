/*
 * Plays one streamed track chosen on an earlier screen while showing its lyrics, with banner and
 * interstitial ads and a navigation drawer. onCreate reads the track id, title, artist and lyric
 * page address from the starting Intent, builds the stream address from the track id and an API
 * key resource, and then calls initializeViews. initializeViews starts a background Jsoup fetch of
 * the lyric page and prepares the MediaPlayer asynchronously. Once preparation finishes, play
 * shows the interstitial if one has loaded and starts playback from the ad's callbacks, or starts
 * at once otherwise, and posts a runnable that refreshes the seek bar and the remaining time every
 * 100 ms. Only the page fetch leaves the main thread, and it posts its result back through
 * runOnUiThread.
 */
package com.belvemex.cacad.cilik;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SongPlayerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final String FONT = "Roboto-Regular.ttf";
    public EqualizerView EQ;
    String lyricUrl;
    public TextView lyricView, songNameView, titleView, artistView, timeView;
    public ProgressBar progressBar;
    private ImageButton playButton, shareButton;
    private SeekBar seekBar, sizeSeekBar;
    private MediaPlayer mediaPlayer;
    /**
     * Both hold milliseconds as MediaPlayer reports them; they are cast to int for the seek bar
     * and to long for the time label.
     */
    private double currentPosition = 0, duration = 0;
    /**
     * Set only in onPrepared; the play button checks it, so a tap before preparation does not call
     * start on an unprepared player.
     */
    private boolean prepared;
    /**
     * Created on the main thread, so runnables posted to it, updateSeekBarTime included, run there
     * and may update views.
     */
    private Handler handler = new Handler();
    private String title, artist, trackId, clientId, streamUrl, normalizedTitle;
    /**
     * Never assigned here; it is only passed to play, which does not read its parameter.
     */
    private View view;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    // CSS selector of the lyric block on the lyric page
    String lyricSelector = "div[class='grid_4 prefix_4']";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        overridePendingTransition(R.anim.a, R.anim.b);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The app id and ad unit ids come from string resources; the interstitial starts loading
        // now so it may be ready by the time the stream is prepared and play checks isLoaded.
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        EQ = findViewById(R.id.equalizer_view);
        // The bars stay still until playback actually starts.
        EQ.stopBars();

        progressBar = (ProgressBar) findViewById(R.id.sp_pro);
        lyricView = (TextView) findViewById(R.id.lrk_view);

        clientId = getString(R.string.API_KEY);
        Intent intent = getIntent();
        // Whoever starts this activity must supply the Id, Judul, Artis and Lirik extras; a
        // missing Judul makes the chained replace calls below throw a NullPointerException.
        trackId = intent.getStringExtra("Id");
        title = intent.getStringExtra("Judul");
        // Strips spaces, apostrophes and parentheses, then lowercases; for example Don't Stop
        // (Live) becomes dontstoplive.
        normalizedTitle = intent.getStringExtra("Judul")
                .replace(" ", "")
                .replace("'", "")
                .replace("(", "")
                .replace(")", "")
                .toLowerCase();
        artist = intent.getStringExtra("Artis");
        lyricUrl = intent.getStringExtra("Lirik");
        // The track id and key are joined without encoding, so they must already be URL-safe; the
        // result is the address handed to setDataSource.
        streamUrl = "https://api.soundcloud.com/tracks/" + trackId + "/stream" + "?client_id=" + clientId;

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        songNameView = (TextView) findViewById(R.id.songName);
        titleView = (TextView) findViewById(R.id.tv_song);
        artistView = (TextView) findViewById(R.id.tv_singer);
        timeView = (TextView) findViewById(R.id.time_lp);
        playButton = (ImageButton) findViewById(R.id.media_play);
        shareButton = (ImageButton) findViewById(R.id.bt_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        // Placeholder until updateSeekBarTime first writes the remaining time.
        timeView.setText("0:00");

        // Must come after every view lookup above, because its callbacks use seekBar, progressBar,
        // shareButton, lyricView and the title and artist labels.
        initializeViews();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawable g marks the paused state and e the playing state. The same pair is set
                // wherever playback starts. Before the stream is prepared a tap does nothing, as
                // onPrepared starts it.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    EQ.stopBars();
                    playButton.setImageResource(R.drawable.g);
                } else if (prepared) {
                    mediaPlayer.start();
                    EQ.animateBars();
                    playButton.setImageResource(R.drawable.e);
                }
            }
        });
    }

    /**
     * Starts the lyric fetch in the background, then prepares the stream asynchronously. Playback
     * begins in onPrepared, not here. An IOException from setDataSource is only printed, and the
     * stream is then not prepared.
     */
    public void initializeViews() {
        // The fetch runs on its own thread, so the lyric request and stream preparation proceed
        // side by side.
        getWebsite();

        mediaPlayer = new MediaPlayer();
        // Records whether setDataSource succeeded, because calling prepareAsync on a player that
        // has no source throws IllegalStateException.
        boolean sourceSet = false;
        try {
            mediaPlayer.setDataSource(streamUrl);
            sourceSet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream type has to be set before preparation to take effect.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The duration is only known after preparation; play uses it as the seek bar's
                // maximum, and updateSeekBarTime subtracts the position from it.
                duration = mp.getDuration();
                seekBar.setProgress(0);
                play(view);
            }
        });
        if (sourceSet)
            mediaPlayer.prepareAsync();

        // These labels are filled at once, whether or not the stream ever prepares.
        songNameView.setText(title);
        titleView.setText(title);
        artistView.setText(artist);
    }

    public void play(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            EQ.stopBars();
        } else {
            progressBar.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            // A loaded interstitial is shown first, and playback then waits for the close or
            // failure callback registered in adsEvent; with no loaded ad the track starts at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                adsEvent();
            } else {
                mediaPlayer.start();
                EQ.animateBars();
                playButton.setImageResource(R.drawable.e);
            }
            seekBar.setProgress(0);
            // Progress is in milliseconds; for example, a 215000 ms track gives a bar from 0 to
            // 215000.
            seekBar.setMax((int) duration);
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            // Starts the refresh loop, which then keeps reposting itself.
            handler.postDelayed(updateSeekBarTime, 100);
        }
    }

    /**
     * Pauses without updating the equalizer or the play button image, unlike the play button's own
     * listener.
     */
    public void pause(View view) {
        mediaPlayer.pause();
    }

    /**
     * Reposts itself every 100 ms until onDestroy removes it, moving the seek bar and the
     * remaining-time label.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {

            // The position is read even while the player is paused, so the bar holds still and the
            // loop keeps running.
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            double timeRemaining = duration - currentPosition;

            timeView.setTypeface(Typeface.createFromAsset(getAssets(), FONT));
            // For example, 125000 ms remaining gives 2 minutes and 125 − 120 = 5 seconds, shown as
            // 2 : 5, because the seconds are not zero-padded.
            timeView.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining)))
            );
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before the release, so no further tick reads a released player.
        handler.removeCallbacks(updateSeekBarTime);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it; back leaves the screen only when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Registers a listener that starts playback when the interstitial closes or fails to load, the
     * same steps play's else branch runs when no ad is ready.
     */
    private void adsEvent() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mediaPlayer.start();
                EQ.animateBars();
                playButton.setImageResource(R.drawable.e);
            }

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdClosed() {
                mediaPlayer.start();
                EQ.animateBars();
                playButton.setImageResource(R.drawable.e);
            }
        });
    }

    /**
     * Fetches the lyric page on a new thread, since Android forbids network access on the main
     * thread, and hands the collected HTML back to the main thread for display.
     */
    private void getWebsite() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    Document doc = Jsoup.connect(lyricUrl).get();
                    // Each element matching lyricSelector is appended as its outer HTML, in
                    // document order; with no match the builder stays empty and the lyric view is
                    // left blank.
                    Elements text = doc.select(lyricSelector);
                    for (Element hasil : text)
                        builder.append(hasil);
                } catch (IOException e) {
                    // Jsoup raises connection and HTTP status errors from get, before anything is
                    // appended, so on failure only this message is shown.
                    builder.append("No Lyric Available");
                }

                // Views may only be changed on the main thread, hence the handoff.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                        // Html.fromHtml turns the fetched markup into styled text, so tags such as
                        // br become line breaks.
                        lyricView.setText(Html.fromHtml(builder.toString()));
                    }
                });
            }
        }).start();
    }

    /**
     * Shares the app's store page address, built from the package name, through the system
     * chooser.
     */
    private void shareApp() {
        Intent sharing = new Intent(Intent.ACTION_SEND);
        sharing.setType("text/plain");
        String shareAPP = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharing.putExtra(Intent.EXTRA_TEXT, shareAPP);
        startActivity(Intent.createChooser(sharing, "Share App Via"));
    }

    /**
     * Asks for a rating; the positive button opens the store listing through a market URI built
     * from the package name, and the later button only dismisses the dialog.
     */
    private void rateApps() {
        AlertDialog.Builder rate = new AlertDialog.Builder(this);
        rate.setTitle(R.string.new_rate_dialog_title);
        rate.setMessage(R.string.mew_rate_dialog_message);
        rate.setPositiveButton(R.string.new_rate_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        rate.setNegativeButton(R.string.new_rate_dialog_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = rate.create();
        alertDialog.show();
    }

    /**
     * Shows a fixed policy text in a dialog, run through Html.fromHtml so its br and u tags become
     * line breaks and underlines.
     */
    private void privacyApp() {
        AlertDialog.Builder privacy = new AlertDialog.Builder(this);
        privacy.setTitle("Privacy Policy");
        String about = "<html>" +
                "<SSLNY7671>1.</SSLNY7671> Our policy is not to collect or store any personal information about the users of our Android Applications.<br/><br/>" +
                "<SSLNY7671>2.</SSLNY7671> Our Applications do not collect and send any personal information to us.<br/><br/>" +
                "<SSLNY7671>3.</SSLNY7671> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. " +
                "Our applications link to the admob advertising service, using their application interface. The collection and use of personal " +
                "data by the admob service is covered by the <u>admob, by Google</u> privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). Our Applications link " +
                "with the admob service making use of SSLNY7670 minimal interface that permits the display of banner advertising. Our Applications do not " +
                "provide any of your personal information to the admob service (SSLNY7674.SSLNY7676. we do not tell admob anything about you, to enable them to target advertising based on your profile). " +
                "Our applications include access permissions (SSLNY7674.SSLNY7676. internet access) in order to display the admob advertising.<br/><br/>" +
                "<SSLNY7671>4.</SSLNY7671> We have access to limited and anonymous statistical information about the use of our Applications from Google Play and admob by Google.<br/><br/>" +
                "<SSLNY7671>5.</SSLNY7671> We may store and use for business purposes any information that is received by email, etc. We will manage this information " +
                "in accordance with the ID Data Protection Act and ID law." +
                "</html>";
        privacy.setMessage(Html.fromHtml(about));
        privacy.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = privacy.create();
        alertDialog.show();
    }

    /**
     * Uses the same dialog pattern as privacyApp, with a fixed disclaimer text.
     */
    private void disclaimerApp() {
        AlertDialog.Builder disclaimer = new AlertDialog.Builder(this);
        disclaimer.setTitle("Disclaimer");
        String about = "<html>" +
                "This is an unofficial apps without download mp3 song.<br/>" +
                "This apps and its content are not officially endorsed or produced by, nor associated with or affiliated with the music artist(s)" +
                "or any associated entities of the artist(s), such as management or record label.<br/>" +
                "All trademarks and copyrights are property of their respective owners. This application has ads that comply with Google Play Policy " +
                "and Please support the artists and their companies." +
                "</html>";
        disclaimer.setMessage(Html.fromHtml(about));
        disclaimer.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = disclaimer.create();
        alertDialog.show();
    }

    /**
     * Lets the user resize the lyric text with a slider inside a dialog; each change applies at
     * once as the slider moves, and Ok only closes the dialog.
     */
    public void showSizeDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.e, null);

        sizeSeekBar = (SeekBar) view.findViewById(R.id.seekbar_size);
        // Progress from 0 to 52 maps to text sizes of 10 to 62 sp; the initial 14 is set before
        // the listener is attached, so opening the dialog does not change the text.
        sizeSeekBar.setMax(52);
        sizeSeekBar.setProgress(14);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int p = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                p = progress;
                if (p < 0){
                    lyricView.setTextSize(10);
                } else {
                    // For example, progress 20 sets the lyric text to 30 sp.
                    lyricView.setTextSize(p + 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (p<0){
                    p = 0;
                    sizeSeekBar.setProgress(p);
                } else if (p>52){
                    p = 52;
                    sizeSeekBar.setProgress(p);
                }
            }
        });

        AlertDialog.Builder fontSize = new AlertDialog.Builder(this);
        fontSize.setTitle("Set Text Size")
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alertDialog = fontSize.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource must contain the text_size item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_o, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.text_size) {
            showSizeDialog();
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each recognised item opens its dialog or share sheet; any other item only closes the
        // drawer.
        int id = item.getItemId();
        if (id == R.id.shared) {
            shareApp();
        } else if (id == R.id.rated) {
            rateApps();
        } else if (id == R.id.privacy) {
            privacyApp();
        } else if (id == R.id.disclaimer) {
            disclaimerApp();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }
}
