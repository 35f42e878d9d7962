/*
 * Lists the available languages as single text rows for a picker, reusing rows through a
 * ViewHolder stored in the view tag. A row shows only the native name when that name equals
 * "English"; otherwise it shows the language name and native name joined by " - ", e.g. names "A"
 * and "B" give "A - B". The font follows the global language id.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Langauge;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {

	Context con;
	ArrayList<Langauge> langList;
	LayoutInflater inflater;

	public LanguageListAdapter(Context con, ArrayList<Langauge> langList) {
		this.con = con;
		this.langList = langList;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return langList.size();
	}

	@Override
	public Object getItem(int position) {
		return langList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.child_select_language, null);
			holder.tv_LangName = (TextView) view.findViewById(R.id.csl_tv_LangNames);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// setting data to be displayed
		String lang = langList.get(position).getLanguageName();
		String nativeLang = langList.get(position).getNativeLanguageName();
		// The native name must not be null, and the comparison is case-sensitive, so "english"
		// still takes the joined form.
		if (nativeLang.equals("English")) {
			holder.tv_LangName.setText(nativeLang);
		} else {
			holder.tv_LangName.setText(lang + " - " + nativeLang);
		}

		// .. setting fonts
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(con, holder.tv_LangName);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.tv_LangName);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_LangName;
	}

}
