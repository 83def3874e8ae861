/*
 * Declares two GET calls, spins and coins, resolved against the base URL and decoded into
 * RewardResponse.
 */
package app.elbetor.network;

import com.zenlarel.elbetor.reward.RewardResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RewardApi {

    @GET("spins")
    Call<RewardResponse> fetchSpins();

    @GET("coins")
    Call<RewardResponse> fetchCoins();

}
