// Stand-in for the Google Mobile Ads SDK, which is not served here: it loads and shows no ads.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in carries nothing in it. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
