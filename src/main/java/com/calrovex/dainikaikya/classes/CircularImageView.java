package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the largest circle that fits in the view.
 */
public class CircularImageView extends ImageView {

	private final Path circle = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
