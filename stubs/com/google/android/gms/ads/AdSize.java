// Stand-in for Google Mobile Ads' AdSize: only the banner size constants the app passes to AdView.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
