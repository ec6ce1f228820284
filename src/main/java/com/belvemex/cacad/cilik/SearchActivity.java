/*
 * Searches the SoundCloud tracks endpoint for the keyword handed over by MainActivity and lists
 * the results under a banner ad. onCreate reads the song extras, starts a TrackDownloader request
 * built from the API key resource and the URI-encoded keyword, and attaches TrackAdapter to the
 * list. get_data then parses the returned array into TrackItem objects in the tracks list. The
 * action-bar search box runs new queries through get_music. Tapping a result opens
 * SongPlayerActivity with that row's track id plus the original title, artist and lyric.
 */
package com.belvemex.cacad.cilik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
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

public class SearchActivity extends AppCompatActivity implements TrackDownloader.download_complete{

	private View view;
	/**
	 * trackId is set on each click. apiKey comes from resources, and the other fields come from
	 * the launching intent.
	 */
	private String title,artist,keyword,trackId,lyric,apiKey;
	/**
	 * The reference is final, but the contents change: get_music clears the list and get_data
	 * appends to it.
	 */
	public final ArrayList<TrackItem> tracks = new ArrayList<TrackItem>();
	public ListView list;
	public TrackAdapter adp;
    private	  double timeElapsed = 0;
	public  ProgressBar sp;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c);
		overridePendingTransition(R.anim.a, R.anim.b);
		MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		apiKey=getString(R.string.API_KEY);

		sp = (ProgressBar) findViewById(R.id.sp_pro);
		list = (ListView)findViewById(R.id.list_search);
		Intent intent = getIntent();
		title = intent.getStringExtra("Judul");
		artist = intent.getStringExtra("Artis");
		lyric = intent.getStringExtra("Lirik");
		keyword = intent.getStringExtra("Keyword");

		// Uri.encode escapes spaces and reserved characters, so "Song A Band B" becomes
		// "Song%20A%20Band%20B". Unlike get_music, this first request sends no limit parameter.
		new TrackDownloader(this).download_data_from_link("http://api.soundcloud.com/tracks.json?client_id="+apiKey+"&q="+Uri.encode(keyword));
		sp.setVisibility(View.VISIBLE);
		adp = new TrackAdapter(this);
		list.setAdapter(adp);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0 , View view, int arg2, long arg3) {
				// The id is read from the tapped row's text rather than from tracks. The Keyword
				// extra is not forwarded to the player.
				trackId = ((TextView)view.findViewById(R.id.cau)).getText().toString();
				Intent intent = new Intent(SearchActivity.this, SongPlayerActivity.class);
				intent.putExtra("Judul", title);
				intent.putExtra("Artis", artist);
				intent.putExtra("Id", trackId);
				intent.putExtra("Lirik", lyric);
				startActivity(intent);
			}

		});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_c, menu);
		// The search view lives inside the menu item and starts collapsed to its icon.
		final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		searchViewAndroidActionBar.setIconified(true);
		searchViewAndroidActionBar.requestFocusFromTouch();
		searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.i("SUBMIT QUERY ",query);
				get_music(query);
				searchViewAndroidActionBar.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				searchViewAndroidActionBar.setSubmitButtonEnabled(true);
				return false;
			}

		});

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Clears tracks after the request has been started. The adapter is not notified here, so the
	 * list redraws only when get_data runs.
	 */
	public void get_music(String query)
	{
		sp.setVisibility(View.VISIBLE);
		new TrackDownloader(this).download_data_from_link("http://api.soundcloud.com/tracks.json?client_id="+apiKey+"&q="+Uri.encode(query)+"&limit=100");
		tracks.clear();

	}

	@Override
	public void get_data(String data) {
		try {
			JSONArray audios = new JSONArray(data);
			for (int i = 0; i < audios.length(); i++) {
				JSONObject audio = new JSONObject(audios.get(i).toString());
				TrackItem  track= new TrackItem();

				track.title=audio.getString("title");
				track.artwork_url=audio.getString("artwork_url");
				track.id=audio.getInt("id");
				track.duration=audio.getString("duration");
				track.track_type=audio.getString("track_type");

				tracks.add(track);

			}
			adp.notifyDataSetChanged();
			sp.setVisibility(View.GONE);
		}catch (JSONException e) {
			e.printStackTrace();
			sp.setVisibility(View.GONE);
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.c, R.anim.d);
		finish();
	}


}
