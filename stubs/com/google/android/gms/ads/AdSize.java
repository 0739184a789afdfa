/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: just the members that
 * activity.Main and activity.ViewApps call. It serves no ads; nothing ever loads.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
