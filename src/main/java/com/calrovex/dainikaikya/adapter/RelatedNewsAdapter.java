/*
 * Shows related news headlines as cards in a list, one row per RelatedNews entry. getView inflates
 * child_related_news only when no recycled row is passed in. It keeps the title and card views in
 * a ViewHolder stored as the view's tag, then fills in the title and picks the font from the
 * current Constant.LangaugeId.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

public class RelatedNewsAdapter extends BaseAdapter{
	
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	
	private Context context;
	private LayoutInflater inflator;
	private ArrayList<RelatedNews> relatedNewsArray;
	SharedPreferences appSharedPref;
	
	public RelatedNewsAdapter(Context context, ArrayList<RelatedNews> alRelatedNews){
		this.context = context;
		this.relatedNewsArray = alRelatedNews;
		inflator = LayoutInflater.from(this.context);
		// The preferences file named by Constant.APP_PREF_NAME is opened once here and read again
		// on each getView call.
		appSharedPref = context.getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return relatedNewsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return relatedNewsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the list positions, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = new ViewHolder();
		if(convertView == null){
			convertView = inflator.inflate(R.layout.child_related_news, null);
			
			vh.tv_Heading = (TextView) convertView.findViewById(R.id.crn_TV_Title);
			vh.layoutHeading = (CardView) convertView.findViewById(R.id.crn_LinearParent);
			
			convertView.setTag(vh);
		}else{
			// Reuses the holder saved when this row was first inflated, so no findViewById runs
			// when a row is rebound.
			vh = (ViewHolder) convertView.getTag();
		}
		boolean isNightMode = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
		
			// The card and text colors are set on every bind, so a recycled row shows white and
			// black whatever colors it had before.
			vh.layoutHeading.setCardBackgroundColor(context.getResources().getColor(R.color.white));
			vh.tv_Heading.setTextColor(context.getResources().getColor(R.color.black));

		
		vh.tv_Heading.setText(relatedNewsArray.get(position).getNews_title());
		// Language id "1" gets the PROXIMANOVANORMAL font; any other id gets
		// YASHOMUDRANORMALMARATHI.
		if(Constant.LangaugeId.equals("1")){
			FontsSet.PROXIMANOVANORMAL.apply(context,vh.tv_Heading);	
		}
		else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context,vh.tv_Heading);	
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView tv_Heading;
		CardView layoutHeading;
	}
}
