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

public class SpinsRewardCallback implements d_2<RewardResponse> {

    public final RewardCache cache;

    public SpinsRewardCallback(RewardCache cache) {
        this.cache = cache;
    }

    @Override
    public void a(e.b_2<RewardResponse> bCall, n<RewardResponse> response) {
        RewardResponse data = response.b;
        if (data == null) {
            if (!f.a(cache.context, "storeStatsJsonTextSpin").equals("")) {
                cache.loadSpins();
            }
            return;
        }

        cache.spinsLiveData.a(data.getData());

        j gson = new j();
        String storeStatsJsonTextSpin = gson.a(data);

        SharedPreferences.Editor prefs = cache.context.getSharedPreferences("storeStatsJsonTextSpin", Context.MODE_PRIVATE).edit();
        prefs.putString("storeStatsJsonTextSpin", storeStatsJsonTextSpin);
        prefs.apply();

        long lastTimeUpdateSpin = System.currentTimeMillis();
        SharedPreferences.Editor luts = cache.context.getSharedPreferences("lastTimeUpdateSpin", Context.MODE_PRIVATE).edit();
        luts.putLong("lastTimeUpdateSpin", lastTimeUpdateSpin);
        luts.apply();
    }

    @Override
    public void a(e.b_2<RewardResponse> bCall, Throwable throwable) {
        if (f.a(cache.context)) {
            if (!f.a(cache.context, "storeStatsJsonTextSpin").equals("")) {
                cache.loadSpins();
            } else {
                cache.spinsLiveData.a((List<RewardData>) null);
            }
        } else {
            cache.spinsLiveData.a((List<RewardData>) null);
        }
    }
}
