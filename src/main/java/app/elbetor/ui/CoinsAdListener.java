/*
 * Reacts to interstitial ad events for CoinsActivity by logging each one under the AdDebug tag.
 * Only dismissal has an effect: it finishes the activity, so the coins screen closes as soon as
 * the user closes the ad. A load error is only logged, so the activity stays open and nothing
 * finishes it from this listener.
 */
package app.elbetor.ui;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.zenlarel.elbetor.CoinsActivity;

public class CoinsAdListener implements InterstitialAdListener {
    public final CoinsActivity activity;

    public CoinsAdListener(CoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("AdDebug", "onInterstitialDisplayed: ");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("AdDebug", "onInterstitialDismissed: ");
        // Ends the coins screen once the ad is closed.
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("AdDebug", "onError: ");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("AdDebug", "onAdLoaded: ");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("AdDebug", "onAdClicked: ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("AdDebug", "onLoggingImpression: ");
    }
}
