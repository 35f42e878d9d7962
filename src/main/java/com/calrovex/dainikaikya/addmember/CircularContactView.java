package com.calrovex.dainikaikya.addmember;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * A round contact badge: either the contact's photo cut to a circle, an icon on a coloured circle,
 * or a letter (usually the name's initial) on a coloured circle.
 */
public class CircularContactView extends FrameLayout {

	private final ImageView imageView;
	private final TextView textView;
	private final GradientDrawable circle = new GradientDrawable();

	public CircularContactView(Context context) {
		this(context, null);
	}

	public CircularContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.TRANSPARENT);
		setBackground(circle);

		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setVisibility(View.GONE);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) * 0.5f);
	}

	/** Shows the photo cut to a circle, with no coloured background. */
	public void setImageBitmap(Bitmap bitmap) {
		RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		rounded.setCircular(true);
		circle.setColor(Color.TRANSPARENT);
		imageView.setPadding(0, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageDrawable(rounded);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
	}

	/** Shows the drawable, inset, on a circle of backgroundColor. */
	public void setImageResource(int drawableRes, int backgroundColor) {
		circle.setColor(backgroundColor);
		int inset = (int) (Math.min(getWidth(), getHeight()) * 0.15f);
		imageView.setPadding(inset, inset, inset, inset);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(drawableRes);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
	}

	/** Shows text, centred in white, on a circle of backgroundColor. */
	public void setTextAndBackgroundColor(String text, int backgroundColor) {
		circle.setColor(backgroundColor);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		imageView.setImageDrawable(null);
		imageView.setVisibility(View.GONE);
	}
}
