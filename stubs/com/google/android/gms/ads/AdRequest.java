// Stand-in for the Google Mobile Ads SDK (not the real library): an ad request with no options.
package com.google.android.gms.ads;

/** An opaque request handed to every load; the stand-in carries no targeting. */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
