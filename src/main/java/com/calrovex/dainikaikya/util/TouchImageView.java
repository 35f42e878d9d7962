package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for full-screen pictures: the image is fitted and centred, pinching zooms it (up to
 * four times the fitted size) around the fingers, dragging pans a zoomed image without uncovering
 * its edges, and a double tap zooms in on the tapped point or back to the fitted size. While the
 * image is not zoomed, sideways drags are left to a parent such as a ViewPager.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2.5f;

	private Matrix matrix;
	/** Current size relative to the fitted size; 1 when fitted. */
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (zoom > 1f) {
					fitImage();
				} else {
					zoomTo(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the whole image to fit the view and centres it. Also runs from the superclass
	 * constructor, before this class's fields exist, hence the null check.
	 */
	private void fitImage() {
		if (matrix == null) {
			return;
		}
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		zoom = 1f;
		matrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
					(float) viewHeight / drawable.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
					(viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	private void zoomTo(float newZoom, float focusX, float focusY) {
		newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
		float factor = newZoom / zoom;
		zoom = newZoom;
		matrix.postScale(factor, factor, focusX, focusY);
		keepImageInView();
	}

	/**
	 * Centres the image along an axis where it is smaller than the view, and elsewhere moves it so
	 * no gap shows at an edge.
	 */
	private void keepImageInView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			setImageMatrix(matrix);
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		matrix.postTranslate(correction(rect.left, rect.right, viewWidth), correction(rect.top, rect.bottom, viewHeight));
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			return (viewSize - size) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
				// a finger came or went: restart panning from the finger that stays
				int index = event.getActionIndex() == 0 && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 1 : 0;
				lastX = event.getX(index);
				lastY = event.getY(index);
				break;
			case MotionEvent.ACTION_MOVE:
				if (zoom > 1f && !scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepImageInView();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
		}
		return true;
	}
}
