package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest: a request carries nothing here.
 */
public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
