package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity Ads SDK (not served here): after initialize every placement is ready
 * with a blank ad, and show() tells the listeners that the ad started and was completed.
 */
public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        // Any placement counts as ready once initialize ran, while the real SDK readies each
        // placement only after loading its ad.
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        // Reports start and then COMPLETED at once on the calling thread, without showing an ad as
        // the real SDK does.
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
