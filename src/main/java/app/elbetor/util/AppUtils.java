/*
 * Stateless helpers; getString, putBoolean, putLong and getLong all open the file named by key, so
 * a value is found only under the exact key it was written with.
 */
package app.elbetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.zenlarel.elbetor.reward.RewardData;
import com.zenlarel.elbetor.reward.RewardResponse;

import java.util.List;

//Preferences and network helper: each value is stored under its key in the preferences file of that name
public class AppUtils {

    //The String stored under key, "" when none
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
    }

    //The reward list of a cached RewardResponse JSON
    public static List<RewardData> parseRewards(String json) {
        // json must be non-empty: Gson gives null for an empty string, such as getString returns
        // when nothing is cached, and getData would then throw NullPointerException.
        return new Gson().fromJson(json, RewardResponse.class).getData();
    }

    //Whether a network is connected
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts here as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes the file in the background, so a
        // following get already sees it.
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    //The long stored under key, 0 when none
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
