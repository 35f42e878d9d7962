/*
 * Lists live feed entries from the main page, each row showing the feed text and its date. getView
 * inflates child_top_live_news only when no recycled row is passed in. It keeps the two TextViews
 * in a ViewHolder set as the row's tag and rebinds both texts from the LiveOnMainPage at that
 * position.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.LiveOnMainPage;

import java.util.ArrayList;

public class TopLiveFeedAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflator;
	private ArrayList<LiveOnMainPage> topLiveNewsArray;
	
	public TopLiveFeedAdapter(Context context, ArrayList<LiveOnMainPage> topLiveNewsArray){
		this.context = context;
		this.topLiveNewsArray = topLiveNewsArray;
		inflator = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return topLiveNewsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return topLiveNewsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = new ViewHolder();
		if(convertView == null){
			convertView = inflator.inflate(R.layout.child_top_live_news, null);
			
			vh.tv_Heading = (TextView) convertView.findViewById(R.id.ctlvn_tvHeading);
			vh.tv_DateStamp = (TextView) convertView.findViewById(R.id.ctlvn_tvDate);
			
			convertView.setTag(vh);
		}else{
			// A recycled row carries the holder set when it was inflated above, so the cast finds
			// its TextViews without another lookup.
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_Heading.setText(topLiveNewsArray.get(position).getLiveFeedData());
		vh.tv_DateStamp.setText(topLiveNewsArray.get(position).getLiveFeedDate());
		return convertView;
	}

	private class ViewHolder{
		TextView tv_Heading, tv_DateStamp;
	}
}
