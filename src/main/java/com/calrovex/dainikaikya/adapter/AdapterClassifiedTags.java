/*
 * Shows one tag string per row in the tag-picker dialog, backed directly by the list passed in.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;

import java.util.ArrayList;

public class AdapterClassifiedTags extends BaseAdapter {
	Context context;
	/**
	 * The constructor replaces this with the caller's list reference, so later changes to that
	 * list appear after notifyDataSetChanged.
	 */
	ArrayList<String> arraylistTagNames = new ArrayList<String>();

	LayoutInflater inflater;


	public AdapterClassifiedTags(Context context,ArrayList<String> arraylistTagNames) {
		this.context = context;
		this.arraylistTagNames = arraylistTagNames;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return arraylistTagNames.size();
	}

	@Override
	public Object getItem(int position) {

		return arraylistTagNames.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Inflates a row and caches its holder with setTag only when there is no recycled view;
		// otherwise it reuses the holder stored on the recycled row. This works because every row
		// uses the same layout.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listview_classified_tag_item, null);

			holder.txt_TagName = (TextView) convertView
					.findViewById(R.id.txt_TagName);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}


		holder.txt_TagName.setText(arraylistTagNames.get(position));


		return convertView;

	}

	static class ViewHolder {
		TextView txt_TagName;

	}

}
