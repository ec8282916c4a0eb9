package com.anythink.core.api;

/** Stand-in for the ad SDK's AdError: getFullErrorInfo() is the description it was made with. */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return desc;
    }
}
