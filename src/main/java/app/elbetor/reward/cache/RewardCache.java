package app.elbetor.reward.cache;

import a.n.o;

import android.content.Context;

import b.b.b.a.b.l.f;

import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

public class RewardCache {

    public o<List<RewardData>> spinsLiveData = new o<>();
    public o<List<RewardData>> coinsLiveData = new o<>();

    public Context context;

    public RewardCache(Context context) {
        this.context = context;
    }

    public void loadCoins() {
        String json = f.a(context, "storeStatsJsonTextCoin");
        coinsLiveData.a(f.b(json));
    }

    public void loadSpins() {
        String json = f.a(context, "storeStatsJsonTextSpin");
        spinsLiveData.a(f.b(json));
    }
}
