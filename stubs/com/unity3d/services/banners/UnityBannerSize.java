package com.unity3d.services.banners;

/** Stand-in for the Unity Ads banner size (not served here), in dp. */
public class UnityBannerSize {
    final int width;
    final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
