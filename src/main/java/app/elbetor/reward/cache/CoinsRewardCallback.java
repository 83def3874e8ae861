package app.elbetor.reward.cache;

import android.content.Context;
import android.content.SharedPreferences;

import b.b.b.a.b.l.f;
import b.b.d.j;

import com.zenlarel.elbetor.reward.RewardData;
import com.zenlarel.elbetor.reward.RewardResponse;

import e.d_2;
import e.n;

import java.util.List;

public class CoinsRewardCallback implements d_2<RewardResponse> {

    public final RewardCache cache;

    public CoinsRewardCallback(RewardCache cache) {
        this.cache = cache;
    }

    @Override
    public void a(e.b_2<RewardResponse> bCall, n<RewardResponse> response) {
        RewardResponse data = response.b;
        if (data == null) {
            if (!f.a(cache.context, "storeStatsJsonTextCoin").equals("")) {
                cache.loadCoins();
            }
            return;
        }
        cache.coinsLiveData.a(data.getData());

        j gson = new j();
        String storeStatsJsonTextCoin = gson.a(data);

        SharedPreferences.Editor prefs = cache.context.getSharedPreferences("storeStatsJsonTextCoin", Context.MODE_PRIVATE).edit();
        prefs.putString("storeStatsJsonTextCoin", storeStatsJsonTextCoin);
        prefs.apply();

        long lastTimeUpdateCoin = System.currentTimeMillis();

        SharedPreferences.Editor luts = cache.context.getSharedPreferences("lastTimeUpdateCoin", Context.MODE_PRIVATE).edit();
        luts.putLong("lastTimeUpdateCoin", lastTimeUpdateCoin);
        luts.apply();
    }

    @Override
    public void a(e.b_2<RewardResponse> bCall, Throwable throwable) {
        if (f.a(cache.context)) {
            if (!f.a(cache.context, "storeStatsJsonTextCoin").equals("")) {
                cache.loadCoins();
            } else {
                cache.coinsLiveData.a((List<RewardData>) null);
            }
        } else {
            cache.coinsLiveData.a((List<RewardData>) null);
        }
    }
}
