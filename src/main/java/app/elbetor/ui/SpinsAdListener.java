/*
 * Reacts to interstitial ad events for SpinsActivity by logging each one under the SpinLink tag.
 * Only dismissal has an effect: it finishes the activity, so the spins screen closes once the user
 * closes the ad. Errors, loads, clicks and impressions are only logged, so a failed ad leaves the
 * activity open.
 */
package app.elbetor.ui;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.zenlarel.elbetor.SpinsActivity;

public class SpinsAdListener implements InterstitialAdListener {
    public final SpinsActivity activity;

    public SpinsAdListener(SpinsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("SpinLink", "onInterstitialDisplayed: ");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("SpinLink", "onInterstitialDismissed: ");
        // Ends the spins screen once the ad is closed.
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("SpinLink", "onError: ");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("SpinLink", "onAdLoaded: ");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("SpinLink", "onAdClicked: ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("SpinLink", "onLoggingImpression: ");
    }
}
