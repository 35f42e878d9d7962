/*
 * Adapter rows are attached as children in adapter order, so child i always shows position
 * firstPosition + i, and firstPosition with firstLeft anchors the scroll. Touch drags add to
 * pendingDx, and flings run the OverScroller. Each layout pass applies that offset, moves rows
 * that left the viewport into the recycled pile, fills gaps on both sides from the adapter, then
 * pushes the rows back inside the ends. While a fling runs, continueFling asks for another layout
 * on each animation frame. A data change sets dataChanged, so the next layout detaches every row
 * and rebuilds from firstPosition.
 */
package com.calrovex.dainikaikya.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * A list that lays its adapter's rows side by side and scrolls sideways (drag and fling). Only the
 * rows on screen are attached; rows scrolled out are handed back to getView as convertView. A tap
 * that no row consumes is reported through the item click listener. Rows keep their own clicks.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Adapter position of the leftmost attached row, and that row's left edge. */
	private int firstPosition = 0;
	private int firstLeft = 0;
	/**
	 * Pixels dragged since the last layout; positive moves the rows left. onLayout applies it and
	 * sets it back to zero.
	 */
	private int pendingDx = 0;
	/**
	 * Set by the observer and by setSelection so the next onLayout detaches and rebuilds every
	 * row.
	 */
	private boolean dataChanged = false;

	/**
	 * Detached rows, used as a stack: obtainView reuses the most recently added one as
	 * convertView.
	 */
	private final ArrayList<View> recycled = new ArrayList<View>();
	private final OverScroller scroller;
	/**
	 * Scroller x seen at the previous layout; each frame's shift is the current x minus this
	 * value.
	 */
	private int lastScrollerX;
	private final int touchSlop, minFlingVelocity, maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX, lastX;
	private boolean dragging;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			firstPosition = 0;
			firstLeft = 0;
			onChanged();
		}
	};

	/**
	 * Each run asks for one more layout, which advances the fling by one step.
	 */
	private final Runnable continueFling = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Views from the old adapter are dropped rather than handed to the new one as convertView.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		recycled.clear();
		firstPosition = 0;
		firstLeft = 0;
		pendingDx = 0;
		dataChanged = false;
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no rows attached this gives firstPosition - 1.
		return firstPosition + getChildCount() - 1;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the row at position is the leftmost one.
	 */
	@Override
	public void setSelection(int position) {
		// Negative positions become 0; a position past the end is clamped in onLayout once the
		// count is known.
		firstPosition = Math.max(0, position);
		firstLeft = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only a non-EXACTLY height wraps the first row. For example, AT_MOST 300 with padding 10
		// and 10 and a 120 px row gives 140. The row then goes to recycled, so the first addRow
		// reuses it.
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// wrap the height around the first row
			View row = obtainView(0);
			measureRow(row, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(),
					heightMode == MeasureSpec.UNSPECIFIED);
			int height = row.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			recycled.add(row);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private View obtainView(int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		return adapter.getView(position, convertView, this);
	}

	private void measureRow(View row, int availableHeight, boolean unboundedHeight) {
		ViewGroup.LayoutParams params = row.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
			row.setLayoutParams(params);
		}
		// A fixed width is exact; otherwise the row takes its natural width, so MATCH_PARENT does
		// not stretch it to the list.
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (unboundedHeight) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			// MATCH_PARENT gets exactly the list's inner height; WRAP_CONTENT gets at most that.
			heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableHeight),
					params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		}
		row.measure(widthSpec, heightSpec);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// firstLeft is kept, so the rebuilt rows sit where the old ones were. With count 0, the
		// clamp gives max(0, min(p, -1)) = 0.
		if (dataChanged || changed) {
			// rebuild the rows from the current first position, keeping the scroll where it was
			for (int i = getChildCount() - 1; i >= 0; i--) {
				recycled.add(getChildAt(i));
			}
			removeAllViewsInLayout();
			firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
			dataChanged = false;
		}
		int dx = pendingDx;
		pendingDx = 0;
		// A running fling adds the distance the scroller moved since the last frame.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			dx += x - lastScrollerX;
			lastScrollerX = x;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		// firstLeft follows the scroll even when no rows are attached, so fillRows knows where to
		// start.
		firstLeft -= dx;

		removeHiddenRows();
		fillRows(count);
		// a shift can expose room for more rows, which can call for another shift
		for (int i = 0; i < 3 && keepWithinEnds(count); i++) {
			scroller.forceFinished(true);
			removeHiddenRows();
			fillRows(count);
		}
		if (!scroller.isFinished()) {
			postOnAnimation(continueFling);
		}
		invalidate();
	}

	private void removeHiddenRows() {
		// Dropping a row off the left moves the anchor to the next row: its left edge is the
		// dropped row's right edge. Dropping off the right leaves the anchor alone.
		while (getChildCount() > 0 && getChildAt(0).getRight() <= getPaddingLeft()) {
			View row = getChildAt(0);
			firstLeft = row.getRight();
			firstPosition++;
			removeViewInLayout(row);
			recycled.add(row);
		}
		while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= getWidth() - getPaddingRight()) {
			View row = getChildAt(getChildCount() - 1);
			removeViewInLayout(row);
			recycled.add(row);
		}
	}

	private void fillRows(int count) {
		if (count == 0) {
			firstPosition = 0;
			firstLeft = getPaddingLeft();
			return;
		}
		if (getChildCount() == 0) {
			// A large shift can drop every row off the left and push firstPosition past the last
			// row.
			if (firstPosition >= count) {
				// scrolled past the end: start again from the last row, flush right
				firstPosition = count - 1;
				firstLeft = addRow(firstPosition, Integer.MIN_VALUE, getWidth() - getPaddingRight()).getLeft();
			} else {
				// A rebuilt first row never starts right of the padding; any earlier rows are
				// filled in below.
				firstLeft = Math.min(firstLeft, getPaddingLeft());
				addRow(firstPosition, firstLeft, -1);
			}
		}
		// to the right
		View last = getChildAt(getChildCount() - 1);
		// This stops at the right edge or at the last adapter row, whichever comes first.
		while (last.getRight() < getWidth() - getPaddingRight() && firstPosition + getChildCount() < count) {
			last = addRow(firstPosition + getChildCount(), last.getRight(), -1);
		}
		// to the left
		while (firstLeft > getPaddingLeft() && firstPosition > 0) {
			// Each earlier row is placed with its right edge at the current firstLeft, and the
			// anchor then moves to it.
			View row = addRow(firstPosition - 1, Integer.MIN_VALUE, firstLeft);
			firstPosition--;
			firstLeft = row.getLeft();
		}
	}

	/**
	 * Adds the row for position with its left edge at left, or, when left is Integer.MIN_VALUE, as
	 * the new first row with its right edge at right; returns it.
	 */
	private View addRow(int position, int left, int right) {
		View row = obtainView(position);
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		measureRow(row, availableHeight, false);
		int width = row.getMeasuredWidth();
		boolean asFirst = left == Integer.MIN_VALUE;
		if (asFirst) {
			left = right - width;
		}
		// Index 0 for a row added on the left keeps the child order equal to the adapter order.
		addViewInLayout(row, asFirst ? 0 : -1, row.getLayoutParams(), true);
		row.layout(left, getPaddingTop(), left + width, getPaddingTop() + row.getMeasuredHeight());
		return row;
	}

	/**
	 * Shifts the rows back when the first one starts right of the left edge or the last one ends
	 * left of the right edge. True when it had to.
	 */
	private boolean keepWithinEnds(int count) {
		if (getChildCount() == 0) {
			return false;
		}
		int shift = 0;
		View last = getChildAt(getChildCount() - 1);
		int end = getWidth() - getPaddingRight();
		// Example: width 480 with 10 px padding gives end 470. If the last adapter row ends at
		// 400, shift is 70.
		if (firstPosition + getChildCount() == count && last.getRight() < end) {
			shift = end - last.getRight();
		}
		// A first row at 10 + 70 > 10 resets shift to 0, so a list shorter than the view stays
		// left-aligned. A drag right to firstLeft 60 gives shift -50.
		if (firstPosition == 0 && firstLeft + shift > getPaddingLeft()) {
			shift = getPaddingLeft() - firstLeft;
		}
		if (shift == 0) {
			return false;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(shift);
		}
		firstLeft += shift;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// a touch stops a fling; the rows still get the touch
				downX = lastX = ev.getX();
				dragging = false;
				scroller.forceFinished(true);
				trackVelocity(ev, true);
				break;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(ev, false);
				// Intercepting starts only past the touch slop; until then the rows get the touch,
				// so their own clicks work.
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					// Resetting lastX here means the slop distance itself is not scrolled.
					lastX = ev.getX();
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled list still consumes touches if it is clickable, as other views do.
			return isClickable() || isLongClickable();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				scroller.forceFinished(true);
				trackVelocity(ev, true);
				return true;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(ev, false);
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (dragging) {
					// Moving the finger left scrolls the rows left: lastX 200 and x 185 add 15.
					pendingDx += (int) (lastX - ev.getX());
					lastX = ev.getX();
					requestLayout();
				}
				return true;
			case MotionEvent.ACTION_UP:
				trackVelocity(ev, false);
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocity = (int) velocityTracker.getXVelocity();
					if (Math.abs(velocity) > minFlingVelocity) {
						lastScrollerX = 0;
						// Velocity is negated so the scroller's x grows in the same direction as
						// pendingDx. The bounds are half the int range, and the start is 0 to
						// match lastScrollerX.
						scroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
						requestLayout();
					}
				} else {
					// A release without a drag counts as a tap on whichever row lies under it.
					clickRowAt(ev.getX(), ev.getY());
				}
				endTouch();
				return true;
			case MotionEvent.ACTION_CANCEL:
				endTouch();
				return true;
		}
		return true;
	}

	private void clickRowAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (x >= row.getLeft() && x < row.getRight() && y >= row.getTop() && y < row.getBottom()) {
				int position = firstPosition + i;
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				performItemClick(row, position, adapter.getItemId(position));
				return;
			}
		}
	}

	private void trackVelocity(MotionEvent ev, boolean restart) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			// Each new touch starts with an empty history, so the fling speed reflects this
			// gesture only.
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			// The tracker is released after each gesture; trackVelocity obtains a new one on the
			// next touch.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
