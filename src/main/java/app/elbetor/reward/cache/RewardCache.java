package app.elbetor.reward.cache;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import b.b.b.a.b.l.f;

import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

public class RewardCache {

    public MutableLiveData<List<RewardData>> spinsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RewardData>> coinsLiveData = new MutableLiveData<>();

    public Context context;

    public RewardCache(Context context) {
        this.context = context;
    }

    public void loadCoins() {
        String json = f.a(context, "storeStatsJsonTextCoin");
        coinsLiveData.postValue(f.b(json));
    }

    public void loadSpins() {
        String json = f.a(context, "storeStatsJsonTextSpin");
        spinsLiveData.postValue(f.b(json));
    }
}
