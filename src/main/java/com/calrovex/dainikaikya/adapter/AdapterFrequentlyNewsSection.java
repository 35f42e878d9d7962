/*
 * Lists news section names, inflating a new row for each position. Rows alternate between white
 * and light grey backgrounds, and the font depends on Constant.LangaugeId.
 */
package com.calrovex.dainikaikya.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.FrequentlySection;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

/**
 * Silences the lint warning about not recycling views, because getView inflates a fresh row on
 * every call.
 */
@SuppressLint("ViewHolder")
public class AdapterFrequentlyNewsSection extends BaseAdapter {

	
	
	Context con;
	ArrayList<FrequentlySection> secArrayList;

	LayoutInflater inflater;

	public AdapterFrequentlyNewsSection(Context con, ArrayList<FrequentlySection> secArrayList) {

		this.con = con;
		this.secArrayList = secArrayList;
		inflater = LayoutInflater.from(con);

	}

	@Override
	public int getCount() {

		return secArrayList.size();

	}

	@Override
	public Object getItem(int position) {

		return secArrayList.get(position);
		
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {



		ViewHolder holder = new ViewHolder();
		
		// Inflating with a null parent means the layout parameters on the root of the XML layout
		// are not applied to the row.
		View v= inflater.inflate(R.layout.layout_news_section_view, null);
		
		holder.txt_NewsSectionName =(TextView)v.findViewById(R.id.txt_NewsSectionName);
	
			holder.txt_NewsSectionName.setText(secArrayList.get(position).getSectionName());
			// Stripes by parity: positions 0, 2 and 4 get white, positions 1 and 3 get grey.
			// Because a fresh view is inflated each time, the colour is always set anew.
			if(position%2==0){
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}else{
				v.setBackgroundColor(Color.parseColor("#eaebec"));
			}
			
			// "1" uses the Latin font; any other language id uses the Marathi font.
			if (Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(con, holder.txt_NewsSectionName);
			} else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_NewsSectionName);
			}
		return v;

	}

	
	
	 /**
	  * Holds a lookup made in a single getView call; it is never attached to a view.
	  */
	 public class ViewHolder {
			TextView txt_NewsSectionName;
			
		}

}
