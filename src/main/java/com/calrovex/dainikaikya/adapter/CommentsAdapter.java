/*
 * Feeds a list view with comment rows, each showing the commenter's first name, the comment time
 * converted from UTC into the device's zone and locale, and the comment text. getView reuses
 * recycled rows through a ViewHolder kept in the view tag and fills the three text views from the
 * list entry at that position. It then replays a push-up animation and picks a font set from the
 * global language id. convertDateWithTime does every date conversion and returns an empty string
 * when parsing fails.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.Comments;
import com.calrovex.dainikaikya.util.Constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommentsAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference, not copied, so a caller that changes this list must call
	 * notifyDataSetChanged before the list view sees the new size.
	 */
	private ArrayList<Comments> commentsArray = null;
	private LayoutInflater inflator = null;

	public CommentsAdapter(Context context, ArrayList<Comments> commentsArray) {
		this.context = context;
		this.commentsArray = commentsArray;
		inflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return commentsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return commentsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// ----------------------- View HOLDER PATTERN for better RAM
		if (view == null) {
			view = inflator.inflate(R.layout.child_comments_list, null);
			holder.tv_AuthorName = (TextView) view.findViewById(R.id.c_comt_TV_AuthorName);
			holder.tv_DateStamp = (TextView) view.findViewById(R.id.c_comt_TV_DateTime);
			holder.tv_Comments = (TextView) view.findViewById(R.id.c_comt_TV_Comments);

			// Storing the holder in the tag lets a recycled view, which arrives in the else
			// branch, be cast back without repeating the findViewById lookups.
			view.setTag(holder);
		}

		else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_AuthorName.setText(commentsArray.get(position).getFirstName());
		holder.tv_DateStamp.setText(convertDateWithTime(commentsArray.get(position).getCommentUTCDate()));
		holder.tv_Comments.setText(commentsArray.get(position).getCommentText());

		// The animation is loaded and started on every bind, recycled rows included, so a row
		// replays it for 500 ms each time it scrolls into view.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_up);
		anim.setDuration(500);
		view.startAnimation(anim);

		// .. setting fonts
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_AuthorName);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_DateStamp);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_Comments);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_AuthorName);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_DateStamp);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_Comments);
		}
		return view;
	}

	public String convertDateWithTime(String date) {
		String dateToSet = "";
		DateFormat inputDate = null, outputDate = null;
		Date commentDate;
		try {
			// The parse pattern reads UTC time, so a stored time of 14:30:00.0000 shown on a
			// device at UTC+5:30 comes out as 08:00 PM on the same day, with the month name in the
			// default locale.
			inputDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
			inputDate.setTimeZone(TimeZone.getTimeZone("UTC"));
			outputDate = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			outputDate.setTimeZone(TimeZone.getDefault());
			commentDate = inputDate.parse(date);
			dateToSet = outputDate.format(commentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToSet;
	}

	private class ViewHolder {
		TextView tv_AuthorName, tv_DateStamp, tv_Comments;
	}
}
