package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child would not fit,
 * like words in a paragraph (used for tag chips). Each child's own size is its wrapped content
 * size; the width and height of the LayoutParams it was added with are read as the horizontal and
 * vertical gap after it, in pixels (so addView(chip, new LayoutParams(2, 0)) leaves 2 px between
 * chips). Negative values, such as MATCH_PARENT from XML, count as no gap.
 */
public class PredicateLayout extends ViewGroup {

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(1, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int x = 0, y = 0, lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			LayoutParams lp = child.getLayoutParams();
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxLineWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			widest = Math.max(widest, x + w);
			x += w + gap(lp.width);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + gap(lp.height));
		}
		int width = widest + getPaddingLeft() + getPaddingRight();
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		if (widthMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxLineWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + gap(lp.width);
			lineHeight = Math.max(lineHeight, h + gap(lp.height));
		}
	}

	private static int gap(int value) {
		return Math.max(0, value);
	}
}
