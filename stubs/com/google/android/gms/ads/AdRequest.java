// Stand-in for the ad library's AdRequest: the registries here don't serve that library. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The library's Builder also takes settings such as test devices; this one only builds.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
