/*
 * Builds a banner ad view in code and returns it as the fragment's entire layout, with no XML
 * inflation. The view's size and unit id, which comes from a string resource, are set before the
 * first ad request. refresh() can be called again later to request a fresh ad for the same view.
 */
package by.soldalio.dictionary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import tafsir.mimpi.R;

public class AdFragment extends Fragment {

    /**
     * Created anew each time onCreateView runs; stays null until the first call.
     */
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        refresh();
        return adView;
    }

    // Loads a new banner; before the view exists there is nothing to load into
    public void refresh() {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
