// Stand-in for the Google Mobile Ads banner view (an ad service is not rebuilt here): it reaches
// no ad server; a loaded request shows a plain "Ad" placeholder label.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
