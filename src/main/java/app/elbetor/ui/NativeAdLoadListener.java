/*
 * Receives native ad events for MainActivity and acts only on a load, rendering the ad through
 * populateNativeAd when it is still the activity's current nativeAd. Media, error, click and
 * impression events do nothing.
 */
package app.elbetor.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.zenlarel.elbetor.MainActivity;

//Custom implementation of the NativeAdListener
public class NativeAdLoadListener implements NativeAdListener {
    public final MainActivity activity;

    public NativeAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        //Only shows the loaded ad if it is the activity's current one
        NativeAd nativeAd = activity.nativeAd;
        // An ad from an earlier request, or one that loads after nativeAd was cleared, is dropped,
        // so it never replaces the ad the activity now holds.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        activity.populateNativeAd(nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
