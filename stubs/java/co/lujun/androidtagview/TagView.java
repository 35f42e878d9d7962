// Stand-in for the tag-view widget library (co.lujun.androidtagview.TagView).
// This is a stand-in written from the app's callers; it is not the real library.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** One tag chip: its text on a rounded, bordered background. Made by TagContainerLayout. */
public class TagView extends TextView {

    /** Hears taps on the tags of a TagContainerLayout. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text == null ? "" : text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float d = context.getResources().getDisplayMetrics().density;
        setPadding(Math.round(10 * d), Math.round(5 * d), Math.round(10 * d), Math.round(5 * d));
    }


    void applyStyle(int backgroundColor, int borderColor, int textColor, float radiusPx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        float d = getResources().getDisplayMetrics().density;
        bg.setStroke(Math.max(1, Math.round(d)), borderColor);
        bg.setCornerRadius(radiusPx);
        setBackground(bg);
        setTextColor(textColor);
    }
}
