/*
 * Holds one reward entry as read by Gson from JSON whose keys are given in the @SerializedName
 * annotations, exposed through public fields plus plain getters and setters.
 */
package com.zenlarel.elbetor.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardData {
    @SerializedName("id") @Expose public Integer id;
    @SerializedName("title") @Expose public String title;
    @SerializedName("type") @Expose public Integer type;
    /**
     * Each JSON key maps to the camel-case field named beside it, such as spin_number to
     * spinNumber.
     */
    @SerializedName("spin_number") @Expose public Integer spinNumber;
    @SerializedName("coin_number") @Expose public Integer coinNumber;
    @SerializedName("token") @Expose public String token;
    @SerializedName("link") @Expose public String link;
    /**
     * Kept as the raw string from the JSON, with no parsing into a date.
     */
    @SerializedName("created_time") @Expose public String createdTime;

    /**
     * Sets every field except id, which stays null until setId or deserialization fills it.
     */
    public RewardData(String title, Integer type, Integer spinNumber, Integer coinNumber, String token, String link, String createdTime) {
        this.title = title;
        this.type = type;
        this.spinNumber = spinNumber;
        this.coinNumber = coinNumber;
        this.token = token;
        this.link = link;
        this.createdTime = createdTime;
    }

    public Integer getCoinNumber() {
        return coinNumber;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public Integer getSpinNumber() {
        return spinNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    public void setCoinNumber(Integer coinNumber) {
        this.coinNumber = coinNumber;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSpinNumber(Integer spinNumber) {
        this.spinNumber = spinNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
