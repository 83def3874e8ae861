package com.unity3d.services.banners;

/** Stand-in for the Unity Ads banner error (not served here): the app only passes it on. */
public class BannerErrorInfo {
}
