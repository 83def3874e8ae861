/*
 * Holds the two LiveData streams the reward callbacks post into, and reloads them from JSON saved
 * under the spin and coin keys. The load methods parse the stored text with AppUtils.parseRewards
 * and post the list, so observers get the same type whether the data came from the network or from
 * storage.
 */
package app.elbetor.reward.cache;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.elbetor.util.AppUtils;

import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

public class RewardCache {

    public MutableLiveData<List<RewardData>> spinsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RewardData>> coinsLiveData = new MutableLiveData<>();

    /**
     * Used for every preference read and write done by this cache and its callbacks.
     */
    public Context context;

    public RewardCache(Context context) {
        this.context = context;
    }

    public void loadCoins() {
        String json = AppUtils.getString(context, "storeStatsJsonTextCoin");
        coinsLiveData.postValue(AppUtils.parseRewards(json));
    }

    public void loadSpins() {
        String json = AppUtils.getString(context, "storeStatsJsonTextSpin");
        spinsLiveData.postValue(AppUtils.parseRewards(json));
    }
}
