/*
 * Keeps one RewardCache per view model, built from the Application, and hands out its spins and
 * coins LiveData so screens observe whatever the cache holds. fetchRewards sends both requests at
 * once and gives each callback that same cache, so either list may update first.
 */
package app.elbetor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.elbetor.network.RetrofitClient;
import app.elbetor.network.RewardApi;
import app.elbetor.reward.cache.CoinsRewardCallback;
import app.elbetor.reward.cache.RewardCache;
import app.elbetor.reward.cache.SpinsRewardCallback;

import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

//Holds the rewards of both lists; fetchRewards refreshes them from the server
public class RewardViewModel extends AndroidViewModel {
    public final RewardCache cache;

    public RewardViewModel(@NonNull Application application) {
        super(application);
        cache = new RewardCache(application);
    }

    public LiveData<List<RewardData>> getSpins() {
        return cache.spinsLiveData;
    }

    public LiveData<List<RewardData>> getCoins() {
        return cache.coinsLiveData;
    }

    public void fetchRewards(String url) {
        // url is the base address given to RetrofitClient; both calls are enqueued, so this method
        // returns before any reply arrives.
        RewardApi api = RetrofitClient.getClient(url).create(RewardApi.class);
        api.fetchSpins().enqueue(new SpinsRewardCallback(cache));
        api.fetchCoins().enqueue(new CoinsRewardCallback(cache));
    }
}
