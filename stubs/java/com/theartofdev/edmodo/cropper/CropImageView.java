// Stand-in for the image-cropper library (com.theartofdev.edmodo.cropper.CropImageView).
// This is a stand-in written from the app's callers; it is not the real library.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image with a crop window on top. Drag inside the window to move it, drag a corner
 * to resize it; getCroppedImage() cuts the window's part out of the full-size bitmap. The
 * window is kept in bitmap coordinates, so cropping works before the view is laid out too.
 */
public class CropImageView extends View {

    /** When the 3 x 3 guide lines are drawn inside the crop window. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guide = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private final RectF crop = new RectF();          // in bitmap pixels
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;

    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        dim.setColor(Color.argb(0x99, 0, 0, 0));
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2 * density);
        guide.setStyle(Paint.Style.STROKE);
        guide.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        guide.setStrokeWidth(density);
        corner.setColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines == null ? Guidelines.ON_TOUCH : guidelines;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropWindow();
        invalidate();
    }

    /** Fixes the window's width:height to x:y (both > 0), or frees it (either <= 0). */
    public void setAspect(int x, int y) {
        aspectX = Math.max(0, x);
        aspectY = Math.max(0, y);
        resetCropWindow();
        invalidate();
    }

    /** Turns the image a quarter turn clockwise; the window is reset. */
    public void rotateClockwise() {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        resetCropWindow();
        invalidate();
    }

    /** The crop window in bitmap pixels. */
    Rect getCropRect() {
        if (bitmap == null) {
            return new Rect();
        }
        Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (r.width() < 1 || r.height() < 1) {
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return r;
    }

    /** The part of the image inside the crop window, at full resolution; null without image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private void resetCropWindow() {
        if (bitmap == null) {
            crop.setEmpty();
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float cw = w * 0.8f;
        float ch = h * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / (float) aspectY;
            if (cw / ch > ratio) {
                cw = ch * ratio;
            } else {
                ch = cw / ratio;
            }
        }
        crop.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
    }

    // ------------------------------------------------------------------ view <-> bitmap

    private float scale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float offsetX() {
        return bitmap == null ? 0 : (getWidth() - bitmap.getWidth() * scale()) / 2f;
    }

    private float offsetY() {
        return bitmap == null ? 0 : (getHeight() - bitmap.getHeight() * scale()) / 2f;
    }

    private RectF cropOnScreen() {
        float s = scale();
        return new RectF(offsetX() + crop.left * s, offsetY() + crop.top * s,
                offsetX() + crop.right * s, offsetY() + crop.bottom * s);
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float s = scale();
        Matrix m = new Matrix();
        m.postScale(s, s);
        m.postTranslate(offsetX(), offsetY());
        canvas.drawBitmap(bitmap, m, bitmapPaint);
        RectF img = new RectF(offsetX(), offsetY(), offsetX() + bitmap.getWidth() * s, offsetY() + bitmap.getHeight() * s);
        RectF c = cropOnScreen();
        canvas.drawRect(img.left, img.top, img.right, c.top, dim);
        canvas.drawRect(img.left, c.bottom, img.right, img.bottom, dim);
        canvas.drawRect(img.left, c.top, c.left, c.bottom, dim);
        canvas.drawRect(c.right, c.top, img.right, c.bottom, dim);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragMode != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = c.left + c.width() * i / 3f;
                float y = c.top + c.height() * i / 3f;
                canvas.drawLine(x, c.top, x, c.bottom, guide);
                canvas.drawLine(c.left, y, c.right, y, guide);
            }
        }
        canvas.drawRect(c, border);
        float r = 5 * density;
        canvas.drawCircle(c.left, c.top, r, corner);
        canvas.drawCircle(c.right, c.top, r, corner);
        canvas.drawCircle(c.left, c.bottom, r, corner);
        canvas.drawCircle(c.right, c.bottom, r, corner);
    }

    // ------------------------------------------------------------------ touches

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(e.getX(), e.getY());
                lastX = e.getX();
                lastY = e.getY();
                if (dragMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != NONE) {
                    float s = scale();
                    applyDrag(dragMode, (e.getX() - lastX) / s, (e.getY() - lastY) / s);
                    lastX = e.getX();
                    lastY = e.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        RectF c = cropOnScreen();
        float slop = 24 * density;
        boolean nearL = Math.abs(x - c.left) < slop;
        boolean nearR = Math.abs(x - c.right) < slop;
        boolean nearT = Math.abs(y - c.top) < slop;
        boolean nearB = Math.abs(y - c.bottom) < slop;
        if ((nearL || nearR) && (nearT || nearB)) {
            return (nearL ? LEFT : RIGHT) | (nearT ? TOP : BOTTOM);
        }
        if (c.contains(x, y)) {
            return MOVE;
        }
        return NONE;
    }

    private void applyDrag(int mode, float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (mode == MOVE) {
            float nx = Math.max(-crop.left, Math.min(w - crop.right, dx));
            float ny = Math.max(-crop.top, Math.min(h - crop.bottom, dy));
            crop.offset(nx, ny);
            return;
        }
        float min = Math.max(8f, 32 * density / scale());
        RectF n = new RectF(crop);
        if ((mode & LEFT) != 0) {
            n.left = Math.max(0, Math.min(n.right - min, n.left + dx));
        }
        if ((mode & RIGHT) != 0) {
            n.right = Math.min(w, Math.max(n.left + min, n.right + dx));
        }
        if ((mode & TOP) != 0) {
            n.top = Math.max(0, Math.min(n.bottom - min, n.top + dy));
        }
        if ((mode & BOTTOM) != 0) {
            n.bottom = Math.min(h, Math.max(n.top + min, n.bottom + dy));
        }
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / (float) aspectY;
            float height = n.width() / ratio;
            if ((mode & TOP) != 0) {
                n.top = n.bottom - height;
            } else {
                n.bottom = n.top + height;
            }
            if (n.top < 0 || n.bottom > h) {
                return; // would leave the image: keep the old window
            }
        }
        crop.set(n);
    }
}
