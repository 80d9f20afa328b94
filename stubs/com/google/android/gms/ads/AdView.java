// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner view that loads no ad,
// so it stays empty and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	// No ad network here: the request is dropped and onAdLoaded never comes
	public void loadAd(AdRequest request) {
	}
}
