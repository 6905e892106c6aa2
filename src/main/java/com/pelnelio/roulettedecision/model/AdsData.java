/*
 * Holds four lists of strings, one for each ad kind: banner, native, app-open and interstitial. It
 * can be built empty and filled through setters, or filled at once through the four-argument
 * constructor. Getters and setters hand over and store the list references themselves, so a caller
 * holding one of these lists shares it with this object.
 */
package com.pelnelio.roulettedecision.model;

import java.util.List;

public class AdsData {
    private List<String> bannerAds;
    private List<String> nativeAds;
    private List<String> appOpenAds;
    private List<String> interstitialAds;

    /**
     * Leaves every list null until its setter runs.
     */
    public AdsData() {
    }

    public AdsData(List<String> bannerAds, List<String> nativeAds, List<String> appOpenAds,
                   List<String> interstitialAds) {
        this.bannerAds = bannerAds;
        this.nativeAds = nativeAds;
        this.appOpenAds = appOpenAds;
        this.interstitialAds = interstitialAds;
    }

    public List<String> getBannerAds() {
        return bannerAds;
    }

    public void setBannerAds(List<String> bannerAds) {
        this.bannerAds = bannerAds;
    }

    public List<String> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(List<String> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public List<String> getAppOpenAds() {
        return appOpenAds;
    }

    public void setAppOpenAds(List<String> appOpenAds) {
        this.appOpenAds = appOpenAds;
    }

    public List<String> getInterstitialAds() {
        return interstitialAds;
    }

    public void setInterstitialAds(List<String> interstitialAds) {
        this.interstitialAds = interstitialAds;
    }
}
