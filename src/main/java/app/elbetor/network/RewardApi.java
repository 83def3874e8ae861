package app.elbetor.network;

import com.zenlarel.elbetor.reward.RewardResponse;

import e.s.d_2;

public interface RewardApi {

    @d_2("spins")
    e.b_2<RewardResponse> fetchSpins();

    @d_2("coins")
    e.b_2<RewardResponse> fetchCoins();

}
