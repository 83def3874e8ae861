/*
 * Handles the result of a spins request, mirroring the coins callback with the spin keys. A body
 * is posted to spinsLiveData and then stored as JSON along with the time of the fetch. A null body
 * or a failure reloads the stored copy through RewardCache.loadSpins, or posts null when nothing
 * was stored. Observers therefore always get a post, null or a list, for each request.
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

public class SpinsRewardCallback implements Callback<RewardResponse> {

    public final RewardCache cache;

    public SpinsRewardCallback(RewardCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
        RewardResponse data = response.body();
        // Retrofit leaves the body null for an unsuccessful response, so this branch covers server
        // errors as well as empty replies.
        if (data == null) {
            if (!AppUtils.getString(cache.context, "storeStatsJsonTextSpin").equals("")) {
                cache.loadSpins();
            } else {
                cache.spinsLiveData.postValue(null);
            }
            return;
        }

        // Observers are updated before the writes, so the screen reflects new data whatever the
        // storage step does.
        cache.spinsLiveData.postValue(data.getData());

        Gson gson = new Gson();
        // Stores the full response object, giving loadSpins the same JSON layout the server sends.
        String storeStatsJsonTextSpin = gson.toJson(data);

        SharedPreferences.Editor prefs = cache.context.getSharedPreferences("storeStatsJsonTextSpin", Context.MODE_PRIVATE).edit();
        prefs.putString("storeStatsJsonTextSpin", storeStatsJsonTextSpin);
        prefs.apply();

        // Milliseconds since the epoch, saved in a separate preference file from the JSON.
        long lastTimeUpdateSpin = System.currentTimeMillis();
        SharedPreferences.Editor lastTimePrefs = cache.context.getSharedPreferences("lastTimeUpdateSpin", Context.MODE_PRIVATE).edit();
        lastTimePrefs.putLong("lastTimeUpdateSpin", lastTimeUpdateSpin);
        lastTimePrefs.apply();
    }

    @Override
    public void onFailure(Call<RewardResponse> call, Throwable throwable) {
        // Offline, null is posted straight away; only an online failure tries the stored JSON.
        if (AppUtils.isNetworkConnected(cache.context)) {
            if (!AppUtils.getString(cache.context, "storeStatsJsonTextSpin").equals("")) {
                cache.loadSpins();
            } else {
                cache.spinsLiveData.postValue(null);
            }
        } else {
            cache.spinsLiveData.postValue(null);
        }
    }
}
