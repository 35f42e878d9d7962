// Stand-in for the tag-view widget library (co.lujun.androidtagview.TagContainerLayout).
// This is a stand-in written from the app's callers; it is not the real library.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out tags as chips, wrapping onto new rows. A tap on a chip calls onTagClick, a long
 * press calls onTagLongClick while the container is long-clickable (it is by default;
 * setLongClickable(false) turns that off).
 */
public class TagContainerLayout extends ViewGroup {

    private final float density;
    private final List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;

    private int containerBackgroundColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;
    private float borderRadius;
    private int tagBackgroundColor = Color.rgb(0xEE, 0xEE, 0xEE);
    private int tagBorderColor = Color.rgb(0xCC, 0xCC, 0xCC);
    private int tagTextColor = Color.rgb(0x33, 0x33, 0x33);

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        borderRadius = 4 * density;
        int pad = Math.round(6 * density);
        setPadding(pad, pad, pad, pad);
        setLongClickable(true);
        refreshContainerBackground();
    }

    // ------------------------------------------------------------------ API used by the app

    /** Shows these tags, replacing the ones shown before. */
    public void setTags(List<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(makeTag(tags.get(i)));
        }
        requestLayout();
    }

    /** The tags shown, in order. */
    public List<String> getTags() {
        return Collections.unmodifiableList(new ArrayList<>(tags));
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        containerBackgroundColor = color;
        refreshContainerBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        refreshContainerBackground();
    }

    /** Corner radius of the container and its chips, in pixels. */
    public void setBorderRadius(float radius) {
        borderRadius = radius;
        refreshContainerBackground();
        restyleTags();
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
        restyleTags();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        restyleTags();
    }

    // ------------------------------------------------------------------ chips

    private TagView makeTag(final String text) {
        final TagView tag = new TagView(getContext(), text);
        tag.applyStyle(tagBackgroundColor, tagBorderColor, tagTextColor, borderRadius);
        // Chips in this stub get only a tap and a long-press handler and never call
        // onTagCrossClick; the library can draw a cross on each tag and calls onTagCrossClick when
        // that cross is tapped.
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(indexOfChild(tag), text);
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && isLongClickable()) {
                    listener.onTagLongClick(indexOfChild(tag), text);
                    return true;
                }
                return false;
            }
        });
        return tag;
    }

    private void restyleTags() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TagView) child).applyStyle(tagBackgroundColor, tagBorderColor, tagTextColor, borderRadius);
            }
        }
    }

    private void refreshContainerBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(containerBackgroundColor);
        bg.setStroke(Math.max(1, Math.round(density)), borderColor);
        bg.setCornerRadius(borderRadius);
        setBackground(bg);
    }

    // ------------------------------------------------------------------ flow layout

    private int hSpace() {
        return Math.round(6 * density);
    }

    private int vSpace() {
        return Math.round(6 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                maxLine == Integer.MAX_VALUE ? 0 : Math.max(0, maxLine),
                maxLine == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = 0;
        int rowH = 0;
        int totalH = 0;
        int widest = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            c.measure(childWidthSpec, childHeightSpec);
            int cw = c.getMeasuredWidth();
            int ch = c.getMeasuredHeight();
            if (x > 0 && x + cw > maxLine) {
                totalH += rowH + vSpace();
                x = 0;
                rowH = 0;
            }
            x += cw + hSpace();
            rowH = Math.max(rowH, ch);
            widest = Math.max(widest, x - hSpace());
            visible++;
        }
        if (visible > 0) {
            totalH += rowH;
        }
        int wantW = widest + getPaddingLeft() + getPaddingRight();
        int wantH = totalH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = (r - l) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            int cw = c.getMeasuredWidth();
            int ch = c.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += rowH + vSpace();
                rowH = 0;
            }
            c.layout(x, y, x + cw, y + ch);
            x += cw + hSpace();
            rowH = Math.max(rowH, ch);
        }
    }
}
