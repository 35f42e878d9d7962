package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * A SeekBar that snaps to a fixed list of steps, with each step's label written under it. The
 * progress is the index of the step (0 for the first label).
 */
public class SeekbarWithIntervals extends LinearLayout {

	private final SeekBar seekBar;
	private final LinearLayout labels;

	public SeekbarWithIntervals(Context context) {
		this(context, null);
	}

	public SeekbarWithIntervals(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		seekBar = new SeekBar(context);
		seekBar.setMax(0);
		addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		labels = new LinearLayout(context);
		labels.setOrientation(HORIZONTAL);
		addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * One step per label, in order; the progress runs from 0 to intervals.size() - 1.
	 */
	public void setIntervals(List<String> intervals) {
		labels.removeAllViews();
		int count = intervals.size();
		for (int i = 0; i < count; i++) {
			TextView label = new TextView(getContext());
			label.setText(intervals.get(i));
			// first label flush left, last flush right, the others centred under their step
			label.setGravity(i == 0 ? Gravity.START : i == count - 1 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
			labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		seekBar.setMax(Math.max(0, count - 1));
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(listener);
	}
}
