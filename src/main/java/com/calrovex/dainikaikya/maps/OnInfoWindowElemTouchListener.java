package com.calrovex.dainikaikya.maps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling for a button inside a map info window, which gets no ordinary clicks: the view
 * shows pressed while touched, and onClickConfirmed runs when the finger is lifted over it.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	private boolean pressed;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(view, true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pressed && (event.getX() < 0 || event.getY() < 0
						|| event.getX() > view.getWidth() || event.getY() > view.getHeight())) {
					setPressed(view, false);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (pressed) {
					setPressed(view, false);
					onClickConfirmed(view);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				setPressed(view, false);
				return true;
		}
		return false;
	}

	private void setPressed(View view, boolean pressed) {
		this.pressed = pressed;
		view.setPressed(pressed);
	}

	protected abstract void onClickConfirmed(View view);
}
