/*
 * Shows a screen with a navigation drawer, a banner ad and a list of lyric entries fetched as a
 * JSON array from the link in the string resources. onCreate starts the download through
 * LyricDownloader and then sets up the list, its adapter and the empty view. The downloader calls
 * back into get_data, which turns each object into a LyricItem, appends it to the lyrics list and
 * refreshes adp. Tapping a row reads the values the row displays and opens either SearchActivity
 * or SongPlayerActivity with the same five extras. Drawer entries lead to share, rate, privacy and
 * disclaimer actions, and the drawer closes after each selection.
 */
package com.belvemex.cacad.cilik;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
		LyricDownloader.download_complete, NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Views of the most recently tapped row. They are reassigned on every click and read only
	 * inside the click handler.
	 */
	private TextView idView, titleView, artistView, lyricView;
	/**
	 * get_data only appends to this list and never clears it, so a second completed download would
	 * add its rows after the first.
	 */
	public ArrayList<LyricItem> lyrics = new ArrayList<LyricItem>();
	public ListView bl;
	public ProgressBar sp;
	public LyricAdapter adp;
	/**
	 * Values copied from the tapped row and passed on as intent extras.
	 */
	private String songId, title, artist, keyword, lyric;
	private TextView emptyView;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j);
		overridePendingTransition(R.anim.a, R.anim.b);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// banner ad
		MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// load drawer
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle links the toolbar's drawer button to the drawer. syncState runs after the
		// toggle is registered so the icon matches the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Taps on drawer items are routed to onNavigationItemSelected below.
		navigationView.setNavigationItemSelectedListener(this);

		sp = (ProgressBar) findViewById(R.id.sp_pro);
		// The download starts before the list and adapter are set up. get_data later fills lyrics and
		// calls notifyDataSetChanged on adp.
		new LyricDownloader(this).download_data_from_link(getString(R.string.link_json));
		emptyView = (TextView) findViewById(R.id.empty);
		// Placeholder shown by the empty view until rows arrive. get_data replaces it whether
		// parsing succeeds or fails.
		emptyView.setText("Please Wait, Loading...");
		sp.setVisibility(View.VISIBLE);

		bl = (ListView) findViewById(R.id.b_list);

		bl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The views are looked up inside the tapped row, so every value comes from what
				// that row displays rather than from the lyrics list by position.
				idView = (TextView) view.findViewById(R.id.tid);
				titleView = (TextView) view.findViewById(R.id.tjd);
				artistView = (TextView) view.findViewById(R.id.tar);
				lyricView = (TextView) view.findViewById(R.id.tlr);

				songId = idView.getText().toString();
				title = titleView.getText().toString();
				// The keyword removes every "♫ " from the title and appends the artist. For
				// example, title "♫ Song A" with artist "Band B" gives "Song A Band B".
				keyword = titleView.getText().toString().replace("♫ ", "")
						+ " " + artistView.getText().toString();
				artist = artistView.getText().toString();
				lyric = lyricView.getText().toString();

				// items without a track id are looked up by keyword first
				if (idView.getText().equals("")) {
					// SearchActivity uses the keyword to query for matching tracks, so the user
					// can pick a track to play.
					Intent intent = new Intent(MainActivity.this,
							SearchActivity.class);
					intent.putExtra("Id", songId);
					intent.putExtra("Judul", title);
					intent.putExtra("Artis", artist);
					intent.putExtra("Lirik", lyric);
					intent.putExtra("Keyword", keyword);
					startActivity(intent);

				} else {
					// When the row has an id, it goes straight to the player. The extras are
					// identical to the search branch, so only the target activity differs.
					Intent intent = new Intent(MainActivity.this,
							SongPlayerActivity.class);
					intent.putExtra("Id", songId);
					intent.putExtra("Judul", title);
					intent.putExtra("Artis", artist);
					intent.putExtra("Lirik", lyric);
					intent.putExtra("Keyword", keyword);
					startActivity(intent);
				}
			}

		});
		adp = new LyricAdapter(this);
		bl.setAdapter(adp);
		// While lyrics is empty, the list shows emptyView instead, so "Please Wait, Loading..." stays
		// visible until rows arrive.
		bl.setEmptyView(emptyView);
	}

	@Override
	public void get_data(String data) {
		try {
			JSONArray musics = new JSONArray(data);
			for (int i = 0; i < musics.length(); i++) {
				// Each element is converted back to text and reparsed as its own JSONObject.
				JSONObject music = new JSONObject(musics.get(i).toString());
				LyricItem lyric = new LyricItem();
				lyric.id = music.getString("id");
				lyric.judul = music.getString("judul");
				lyric.artis = music.getString("artis");
				lyric.lirik = music.getString("lirik");

				lyrics.add(lyric);
			}
			adp.notifyDataSetChanged();
			// The progress bar is hidden on both the success and the failure path.
			sp.setVisibility(View.GONE);
			// The empty view only shows while the list has no rows, so this text appears only when
			// the array held no items or could not be read.
			emptyView.setText("Result Data Error");

		} catch (JSONException e) {
			e.printStackTrace();
			sp.setVisibility(View.GONE);
			emptyView.setText("Result Data Error");
		}

	}

	/**
	 * Sends a plain-text store link built from this app's package name through the system chooser.
	 * For example, package a.b gives "...details?id=a.b".
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share App Via"));

	}

	/**
	 * Asks before leaving the app. Only the positive button opens the market details page for this
	 * package; the negative button's empty handler just lets the dialog dismiss.
	 */
	private void rateApps() {

		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setTitle(R.string.new_rate_dialog_title);
		ask.setMessage(R.string.mew_rate_dialog_message);
		ask.setPositiveButton(R.string.new_rate_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id="
										+ getPackageName()));
						startActivity(intent);
					}
				});

		ask.setNegativeButton(R.string.new_rate_dialog_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ask.create().show();
	}

	/**
	 * Shows a fixed HTML policy text in a dialog. Html.fromHtml turns the br and u tags into line
	 * breaks and underlines.
	 */
	private void privacyApp() {
		String strhtml = "<html><SSLNY7671>1.</SSLNY7671> Our policy is not to collect or store any personal "
				+ "information about the users of our Android Applications.<br/><br/>"
				+ "<SSLNY7671>2.</SSLNY7671> Our Applications do not collect and send any personal information to us.<br/><br/>"
				+ "<SSLNY7671>3.</SSLNY7671> Our <u>free to use</u> Applications may display <u>"
				+ "admob, by Google</u> banner advertising. Our applications "
				+ "link to the admob advertising service, using their application interface. The "
				+ "collection and use of personal data by the admob service is covered by the "
				+ "<u>admob, by Google</u> privacy policy.  Please see their privacy policy "
				+ "(http://www.admob.com/home/privacy). Our Applications link with the admob service " +
				"making use of SSLNY7670 minimal interface that permits the display of banner advertising. Our " +
				"Applications do not provide any of your personal information to the admob service " +
				"(SSLNY7674.SSLNY7676. we do not tell admob anything about you, to enable them to target advertising based " +
				"on your profile). Our applications include access permissions (SSLNY7674.SSLNY7676. internet access) " +
				"in order to display the admob advertising.<br/><br/>"
				+ "<SSLNY7671>4.</SSLNY7671> We have access to limited and anonymous statistical information about "
				+ "the use of our Applications from Google Play and admob by Google.<br/><br/>"
				+ "<SSLNY7671>5.</SSLNY7671> We may store and use for business purposes any information that is received by email, etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>";
		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setTitle("Privacy Policy");
		ask.setMessage(Html.fromHtml(strhtml));
		// The empty handler means Ok simply dismisses the dialog.
		ask.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ask.create().show();
	}

	/**
	 * Same dialog pattern as privacyApp, with a fixed disclaimer text.
	 */
	private void disclaimerApp() {
		String strhtml = "<html>This is an unofficial apps without download mp3 song.<br/>"
				+ "This apps and its content are not officially endorsed or produced by,"
				+ " nor associated with or affiliated with the music artist(s)or any associated " +
				"entities of the artist(s), such as management or record label.<br/>" +
				"All trademarks and copyrights are property of their respective owners. This application has ads that comply with Google Play Policy and Please support the artists and their companies."
				+ "</html>";
		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setTitle("Disclaimer");
		ask.setMessage(Html.fromHtml(strhtml));
		ask.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ask.create().show();
	}

	/**
	 * Back first closes an open drawer. It leaves the activity only when the drawer is already
	 * closed.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Compares the chosen id against the four drawer entries. Any other id runs no action but
	 * still closes the drawer. Returning true marks the item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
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
		return true;
	}
}
