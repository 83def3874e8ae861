/*
 * One shared instance with no logging methods.
 */
package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics (not served here): it records nothing. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
