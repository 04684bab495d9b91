/*
 * Stand-in for the Google Mobile Ads request (play-services-ads is not served here and ads are not
 * rebuilt). It carries nothing: no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
