/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: just the members that
 * activity.Main and activity.ViewApps call. It serves no ads; nothing ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view where the banner would be; as no ad ever loads, it takes no room. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
