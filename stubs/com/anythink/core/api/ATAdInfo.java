package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's ad info, with the getters the app reads. A stand-in ad has a
 * placement and a format; it comes from no ad network, so the network fields are empty and its
 * price is 0.
 */
public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    /** The placement id. */
    public String getTopOnPlacementId() {
        return placementId;
    }

    /** The ad format. */
    public String getTopOnAdFormat() {
        return format;
    }

    /** The network type. */
    public String getAdNetworkType() {
        return "";
    }

    /** The network's placement id. */
    public String getNetworkPlacementId() {
        return "";
    }

    /** The network firm id. */
    public int getNetworkFirmId() {
        return 0;
    }

    /** The ad source id. */
    public String getAdsourceId() {
        return "";
    }

    /** The ad source index. */
    public int getAdsourceIndex() {
        return 0;
    }

    /** The ad source price (eCPM). */
    public double getEcpm() {
        return 0;
    }

    /** 1 when the ad source is header bidding. */
    public int isHeaderBiddingAdsource() {
        return 0;
    }

    /** The publisher revenue. */
    public Double getPublisherRevenue() {
        return 0d;
    }

    /** The eCPM precision. */
    public String getEcpmPrecision() {
        return "";
    }

    /** The eCPM level. */
    public int getEcpmLevel() {
        return 0;
    }
}
