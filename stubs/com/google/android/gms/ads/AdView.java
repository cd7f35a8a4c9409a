// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a banner that shows a grey
// strip with the word "Ad" once loaded and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request, which the SDK instead sends to fetch a banner.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.GRAY);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
