package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down from its top. Dragging down while the first row is
 * fully shown opens a band above the rows ("Pull to refresh", then "Release to refresh" once it is
 * tall enough); releasing there calls OnRefreshListener.onRefresh and keeps the band showing
 * "Loading..." until the owner calls onRefreshComplete. The band is drawn in the list's top padding,
 * not added as a header row, so adapter positions are unchanged.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int IDLE = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	/** Finger travel is halved, so the band follows the finger at half speed. */
	private static final float RESISTANCE = 2f;

	private OnRefreshListener onRefreshListener;
	private int state = IDLE;
	private final int bandHeight;
	private final int touchSlop;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int basePaddingTop;
	private int pullHeight;
	private float downY;
	private boolean tracking, dragging;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		bandHeight = (int) (56 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		basePaddingTop = getPaddingTop();
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Closes the band and allows the next pull. Harmless when no refresh is showing.
	 */
	public void onRefreshComplete() {
		state = IDLE;
		setPullHeight(0);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		basePaddingTop = top;
		super.setPadding(left, top + pullHeight, right, bottom);
	}

	private void setPullHeight(int height) {
		pullHeight = Math.max(0, height);
		super.setPadding(getPaddingLeft(), basePaddingTop + pullHeight, getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isEnabled() || state == REFRESHING) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				tracking = isAtTop();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking) {
					break;
				}
				float dy = ev.getY() - downY;
				if (!dragging) {
					if (dy > touchSlop && isAtTop()) {
						dragging = true;
						// the band starts growing from where the drag was recognised
						downY += touchSlop;
						dy -= touchSlop;
						// the rows stop seeing this gesture: no click, no scroll
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					} else if (dy < -touchSlop) {
						tracking = false;
					}
				}
				if (dragging) {
					setPullHeight((int) (dy / RESISTANCE));
					state = pullHeight >= bandHeight ? RELEASE_TO_REFRESH : PULLING;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (dragging) {
					dragging = false;
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						setPullHeight(bandHeight);
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh();
						} else {
							onRefreshComplete();
						}
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pullHeight > 0) {
			String text = state == REFRESHING ? "Loading..."
					: state == RELEASE_TO_REFRESH ? "Release to refresh" : "Pull to refresh";
			float baseline = basePaddingTop + pullHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
		}
	}
}
