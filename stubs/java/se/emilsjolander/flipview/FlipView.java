// Stand-in for the FlipView widget library (se.emilsjolander.flipview.FlipView).
// This is a stand-in written from the app's callers; it is not the real library.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of a ListAdapter at a time and flips vertically: a swipe or fling up shows
 * the next page, down the previous one (no flip past the first or last page).
 *
 * The OnFlipListener hears of every page change a user's swipe makes, and of smoothFlipTo and
 * flipBy. flipTo jumps to a page without telling the listener: the app calls it to restore a
 * page after rebuilding its adapter, and a notification there would re-trigger its
 * "reached the last page, load more" logic.
 *
 * The adapter's data-set changes rebuild the page shown (the page index is kept, clamped to the
 * new count).
 */
public class FlipView extends FrameLayout {

    /** Told when another page has become the current one. */
    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    private ListAdapter adapter;
    private OnFlipListener onFlipListener;
    private int currentPage;
    private View currentView;

    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private boolean beingDragged;
    private VelocityTracker velocityTracker;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = Math.max(vc.getScaledMinimumFlingVelocity(), 200);
    }

    // ------------------------------------------------------------------ adapter and pages

    /** Shows the adapter's pages, starting at page 0. */
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            try {
                adapter.unregisterDataSetObserver(observer);
            } catch (IllegalStateException ignored) {
                // not registered
            }
        }
        adapter = newAdapter;
        currentPage = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage(0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    /** Jumps to page (clamped to the pages there are), without telling the OnFlipListener. */
    public void flipTo(int page) {
        int count = getPageCount();
        if (count == 0) {
            currentPage = 0;
            showPage(0);
            return;
        }
        int target = clamp(page, count);
        if (target != currentPage || currentView == null) {
            showPage(target);
        }
    }

    /** Flips to page with the flip animation and tells the OnFlipListener. */
    public void smoothFlipTo(int page) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        userFlip(clamp(page, count));
    }

    /** Flips delta pages forward (or back, when negative) and tells the OnFlipListener. */
    public void flipBy(int delta) {
        smoothFlipTo(currentPage + delta);
    }

    private static int clamp(int page, int count) {
        return Math.max(0, Math.min(count - 1, page));
    }

    private void dataChanged() {
        int count = getPageCount();
        showPage(count == 0 ? 0 : clamp(currentPage, count));
    }

    private void showPage(int page) {
        if (currentView != null) {
            currentView.animate().cancel();
            removeView(currentView);
            currentView = null;
        }
        currentPage = page;
        int count = getPageCount();
        if (count == 0 || page < 0 || page >= count) {
            return;
        }
        View v = adapter.getView(page, null, this);
        if (v == null) {
            return;
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentView = v;
    }

    private void userFlip(int target) {
        int from = currentPage;
        if (target == from) {
            return;
        }
        showPage(target);
        if (currentView != null) {
            float h = getHeight() > 0 ? getHeight() : 400;
            currentView.setTranslationY((target > from ? 1 : -1) * h * 0.25f);
            currentView.setAlpha(0.4f);
            currentView.animate().translationY(0f).alpha(1f).setDuration(180).start();
        }
        if (onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, currentPage, adapter.getItemId(currentPage));
        }
    }

    // ------------------------------------------------------------------ vertical swipes

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getPageCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    beingDragged = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return beingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                return false;
            default:
                return beingDragged;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getPageCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                track(ev);
                float dy = ev.getY() - downY;
                if (!beingDragged && Math.abs(dy) > touchSlop) {
                    beingDragged = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (beingDragged && currentView != null) {
                    currentView.setTranslationY(dy * 0.4f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                track(ev);
                float dy = ev.getY() - downY;
                float vy = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    vy = velocityTracker.getYVelocity();
                }
                boolean dragged = beingDragged;
                stopTracking();
                if (currentView != null) {
                    currentView.setTranslationY(0f);
                }
                if (dragged) {
                    float distance = Math.max(touchSlop * 2f, getHeight() / 6f);
                    if (dy < -distance || vy < -minFlingVelocity) {
                        userFlip(clamp(currentPage + 1, getPageCount()));
                    } else if (dy > distance || vy > minFlingVelocity) {
                        userFlip(clamp(currentPage - 1, getPageCount()));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                if (currentView != null) {
                    currentView.setTranslationY(0f);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        beingDragged = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void track(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void stopTracking() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
