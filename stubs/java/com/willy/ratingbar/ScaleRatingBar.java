// Stand-in for the rating-bar widget library (com.willy.ratingbar.ScaleRatingBar).
// This is a stand-in written from the app's callers; it is not the real library.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, filled up to the rating (fractions are drawn as part-filled stars). The rating
 * is kept and can be read back with getRating. The bar is a display by default; once made
 * clickable (setClickable(true)) a touch sets the rating to the touched star.
 */
public class ScaleRatingBar extends View {

    private static final int NUM_STARS = 5;
    private static final int FILLED = Color.rgb(0xFF, 0xB3, 0x00);
    private static final int EMPTY = Color.rgb(0xDD, 0xDD, 0xDD);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentDescription("Rating 0.0 of " + NUM_STARS);
    }

    /** Sets the rating, clamped to 0..5. */
    public void setRating(float rating) {
        float r = Float.isNaN(rating) ? 0f : Math.max(0f, Math.min(NUM_STARS, rating));
        if (r != this.rating) {
            this.rating = r;
            setContentDescription("Rating " + r + " of " + NUM_STARS);
            invalidate();
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = Math.round(24 * density);
        int wantW = getPaddingLeft() + getPaddingRight() + NUM_STARS * starSize + (NUM_STARS - 1) * Math.round(4 * density);
        int wantH = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    private float starSize() {
        float density = getResources().getDisplayMetrics().density;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - (NUM_STARS - 1) * 4 * density) / NUM_STARS;
        return Math.max(1f, Math.min(Math.min(h, w), 32 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float size = starSize();
        float gap = 4 * density;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(EMPTY);
            canvas.drawPath(star, paint);
            float part = Math.max(0f, Math.min(1f, rating - i));
            if (part > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * part, top + size);
                paint.setColor(FILLED);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float density = getResources().getDisplayMetrics().density;
            float size = starSize();
            float gap = 4 * density;
            float x = event.getX() - getPaddingLeft();
            int stars = (int) Math.ceil(x / (size + gap));
            setRating(Math.max(1, Math.min(NUM_STARS, stars)));
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
