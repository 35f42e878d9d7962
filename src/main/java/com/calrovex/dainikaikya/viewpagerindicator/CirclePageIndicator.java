/*
 * Draws one dot per page of the given ViewPager and fills the dot of the current page.
 * setViewPager registers this view as the pager's page listener, records the pager's current item
 * and asks for a new measure and draw. onMeasure and onDraw read the page count from the pager's
 * adapter each time they run. onPageSelected is the only callback that updates currentPage, the
 * state both the callback and onDraw share.
 */
package com.calrovex.dainikaikya.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, centred; the current page's dot is filled, the
 * others are outlined. It follows page changes of the pager it is given.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(Color.LTGRAY);
	}

	public void setViewPager(ViewPager viewPager) {
		// Giving the same pager again returns early, so this view is never added twice as its
		// listener.
		if (this.viewPager == viewPager) {
			return;
		}
		// The previous pager stops notifying this view, so it can no longer move the filled dot.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		// A null pager is not handled: the call on it throws a NullPointerException.
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	/**
	 * With no pager or no adapter the count is 0: the view measures to its padding plus one pixel
	 * and draws nothing.
	 */
	private int pageCount() {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		// Room for count dot diameters plus a gap of one diameter between each pair. Example: 3
		// dots with radius 6 px take 3*12 + 2*12 = 60 px, plus 1 and the padding.
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		// Centres are four radii apart. rowWidth runs from the first centre to the last, and
		// startX centres that span. Example: 3 dots with radius 6 give spacing 24 and rowWidth 48,
		// so in 100 px of content startX is the left padding plus 26.
		float spacing = radius * 4;
		float rowWidth = (count - 1) * spacing;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = startX + i * spacing;
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
