// Stand-in for the Google Mobile Ads request (an ad service is not rebuilt here): it carries
// nothing, since the stand-in AdView asks no ad server.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
