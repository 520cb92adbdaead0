// Stand-in for the Unity Ads SDK (no ad network here): a banner's size, which no ad uses here.
package com.unity3d.services.banners;

public class UnityBannerSize {

    public UnityBannerSize(int width, int height) {
    }
}
