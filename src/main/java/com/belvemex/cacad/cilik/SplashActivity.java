/*
 * Shows a launch screen for four seconds while an interstitial ad loads, then moves on to
 * MainActivity. If the ad is ready at that moment, it is shown first and MainActivity opens when
 * it closes. Otherwise MainActivity opens at once. Each route to MainActivity finishes the splash
 * so back does not return to it.
 */
package com.belvemex.cacad.cilik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {
	private InterstitialAd interstitialAd;
	/**
	 * Holds the delayed task so onDestroy can cancel it.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle bundle) {
		getSupportActionBar().hide();
		super.onCreate(bundle);
		setContentView(R.layout.a);
		MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT_ID));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		handler = new Handler();
		// The 4000 ms wait starts in onCreate and is all the time the ad gets to load.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openNextScreen();
			}
		}, 4000);
	}

	@Override
	protected void onDestroy() {
		// Back during the wait destroys the splash, and the wait's task goes with it.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * isLoaded is checked only once, so an ad that finishes loading after this point is not shown.
	 */
	public void openNextScreen() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			adsEvent();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The listener is attached right after show. Only onAdClosed and onAdFailedToLoad move on to
	 * MainActivity; the other callbacks do nothing.
	 */
	private void adsEvent() {
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int i) {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
			}

		});
	}

}
