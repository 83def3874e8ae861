/*
 * Gson model of the server reply; data stays null when the JSON has no data field.
 */
package com.zenlarel.elbetor.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//The rewards server's answer: {"data": [RewardData, ...]}
public class RewardResponse {
    @SerializedName("data") @Expose public List<RewardData> data;

    public List<RewardData> getData() {
        return data;
    }
}
