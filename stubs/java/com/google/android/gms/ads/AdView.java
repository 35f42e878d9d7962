// Stand-in for Google Play services ads (com.google.android.gms.ads.AdView).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot. No ad network exists here, so the view shows a plain grey box with the word
 * "Ad", sized from its AdSize (dp) when the layout leaves the size open.
 */
public class AdView extends FrameLayout {

    private static final String TAG = "AdView(stand-in)";
    private static final AdSize DEFAULT_SIZE = new AdSize(320, 50);

    private final TextView label;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentDescription("Ad");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** Nothing is fetched; the placeholder stays as it is. */
    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "loadAd(" + adUnitId + ", " + (adSize != null ? adSize : DEFAULT_SIZE)
                + "): placeholder only");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize size = adSize != null ? adSize : DEFAULT_SIZE;
        float density = getResources().getDisplayMetrics().density;
        int wantW = size.getWidth() == AdSize.FULL_WIDTH
                ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(size.getWidth() * density);
        int wantH = Math.round(size.getHeight() * density);
        int w = resolveSize(wantW, widthMeasureSpec);
        int h = resolveSize(wantH, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
