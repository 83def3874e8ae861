/*
 * Handles the result of a coins request. A body is posted to the cache's coinsLiveData and then
 * saved as JSON, with the fetch time, in shared preferences. A missing body or a failure falls
 * back to the saved copy through RewardCache.loadCoins, or posts null when none exists. The key
 * written here is the one the fallback checks and loadCoins reads.
 */
package app.elbetor.reward.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.elbetor.util.AppUtils;

import com.google.gson.Gson;
import com.zenlarel.elbetor.reward.RewardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinsRewardCallback implements Callback<RewardResponse> {

    public final RewardCache cache;

    public CoinsRewardCallback(RewardCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
        RewardResponse data = response.body();
        // A null body, as Retrofit gives for a non-2xx response, uses the cached copy if one was
        // saved.
        if (data == null) {
            if (!AppUtils.getString(cache.context, "storeStatsJsonTextCoin").equals("")) {
                cache.loadCoins();
            } else {
                cache.coinsLiveData.postValue(null);
            }
            return;
        }
        cache.coinsLiveData.postValue(data.getData());

        Gson gson = new Gson();
        // The whole response is serialized, not just its data list, so the saved text has the same
        // shape as a server reply.
        String storeStatsJsonTextCoin = gson.toJson(data);

        SharedPreferences.Editor prefs = cache.context.getSharedPreferences("storeStatsJsonTextCoin", Context.MODE_PRIVATE).edit();
        prefs.putString("storeStatsJsonTextCoin", storeStatsJsonTextCoin);
        prefs.apply();

        // Wall-clock milliseconds of this successful fetch, kept in its own preference file.
        long lastTimeUpdateCoin = System.currentTimeMillis();

        SharedPreferences.Editor lastTimePrefs = cache.context.getSharedPreferences("lastTimeUpdateCoin", Context.MODE_PRIVATE).edit();
        lastTimePrefs.putLong("lastTimeUpdateCoin", lastTimeUpdateCoin);
        lastTimePrefs.apply();
    }

    @Override
    public void onFailure(Call<RewardResponse> call, Throwable throwable) {
        // With a connection, a failure such as a timeout or parse error falls back to the cached
        // copy; with no connection, null is posted even if a copy exists.
        if (AppUtils.isNetworkConnected(cache.context)) {
            if (!AppUtils.getString(cache.context, "storeStatsJsonTextCoin").equals("")) {
                cache.loadCoins();
            } else {
                cache.coinsLiveData.postValue(null);
            }
        } else {
            cache.coinsLiveData.postValue(null);
        }
    }
}
