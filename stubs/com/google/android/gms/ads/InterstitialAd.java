// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a full-screen ad that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	// No ad network here: the request is dropped and onAdLoaded never comes
	public void loadAd(AdRequest request) {
	}

	// Nothing is ever loaded, so there is nothing to show
	public void show() {
	}
}
