/*
 * Builds navigation drawer rows from DrawerItem entries, each with an icon and a title. Heading
 * entries hide the icon and get a bold, larger, indented title in the action-bar colour. Other
 * entries show the icon with 16 sp normal text in the drawer text colour. Rows are recycled
 * without a holder, so both views are looked up again on every call.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.DrawerItem;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

public class NavigationAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DrawerItem> items;

	public NavigationAdapter(Context c, ArrayList<DrawerItem> items) {
		this.context = c;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			// The inflater is fetched and a row inflated only when no recycled view is passed in.
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.drawer_list_item, null);
		}
		ImageView img = (ImageView) v.findViewById(R.id.icon);
		TextView title = (TextView) v.findViewById(R.id.title);
		img.setImageResource(items.get(position).getImageID());
		title.setText(items.get(position).getTitle());
		// Both branches set visibility, colour, typeface, size and padding, so a recycled heading
		// row is fully reset when reused for a normal item, and the reverse.
		if (items.get(position).isHeading() == true) {
			img.setVisibility(View.GONE);
			title.setTextColor(context.getResources().getColor(R.color.actionbar_color));
			title.setTypeface(null, Typeface.BOLD);
			// The one-argument setTextSize takes scaled pixels, while setPadding takes raw pixels,
			// so the 20-pixel heading indent does not scale with screen density.
			title.setTextSize(20);
			title.setPadding(20, 0, 0, 0);
		} else {
			img.setVisibility(View.VISIBLE);
			title.setTextColor(context.getResources().getColor(R.color.drawerText));
			title.setTypeface(null, Typeface.NORMAL);
			title.setTextSize(16);
			title.setPadding(0, 0, 0, 0);
		}
		// .. setting fonts
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(context, title);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, title);
		}
		return v;
	}
}
