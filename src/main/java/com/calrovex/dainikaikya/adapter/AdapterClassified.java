/*
 * Renders each Classified as a newly inflated row. The classified text goes into txt_first as
 * HTML, with inline images fetched through URLImageParser, and the tags go into txt_tagstwo as
 * HTML. The font for each row depends on Constant.LangaugeId. Tapping the tags splits them on
 * commas into arraylistTagNames and lists them in a title-less dialog backed by
 * AdapterClassifiedTags. Picking a tag calls searchByTag on the hosting ActivityClassfields and
 * closes the dialog. All rows share the one tag list, which is rebuilt on each tap.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovex.dainikaikya.ActivityClassfields;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.Classified;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.URLImageParser;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterClassified extends BaseAdapter {
	Context context;
	ArrayList<Classified> arrayListClassified = new ArrayList<Classified>();

	LayoutInflater inflater;
	/**
	 * All rows share this one list. Each tap clears and refills it, and the dialog's adapter and
	 * item-click handler read this same instance.
	 */
	public ArrayList<String> arraylistTagNames = new ArrayList<String>();
	/**
	 * Holds the last split result. Arrays.asList returns a fixed-size view, so its entries are
	 * copied into arraylistTagNames instead of being stored directly.
	 */
	List<String> items;

	/**
	 * The context is stored per instance, so each adapter keeps its own context.
	 */
	public AdapterClassified(Context context,
							 ArrayList<Classified> arrayListClassified) {
		this.context = context;
		this.arrayListClassified = arrayListClassified;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return arrayListClassified.size();
	}

	@Override
	public Object getItem(int position) {

		return arrayListClassified.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder and row are built on every call and convertView is ignored, so no recycled
		// row keeps old text, fonts or listeners.
		final ViewHolder holder = new ViewHolder();
		View rowView = inflater.inflate(R.layout.listview_classified_item,
				null);
		holder.txt_first = (TextView) rowView.findViewById(R.id.txt_first);
		holder.txt_tags = (TextView) rowView.findViewById(R.id.txt_tags);
		holder.txt_tagstwo = (TextView) rowView.findViewById(R.id.txt_tagstwo);
		holder.img_MyClassifieds = (ImageView) rowView
				.findViewById(R.id.img_MyClassifieds);

		holder.txt_tagstwo.setText(Html.fromHtml(arrayListClassified.get(
				position).getTags()));
		String ClassifiedText = arrayListClassified.get(position)
				.getClassifiedText();

		// The parser receives txt_first so it can load images from <img> tags for that TextView.
		// The null tag handler leaves unknown tags to Html's default handling.
		Spanned htmlSpan = Html.fromHtml(ClassifiedText, new URLImageParser(holder.txt_first,
				context), null);

		holder.txt_first.setText(htmlSpan);

		// "1" selects the Latin font; any other language id gets the Marathi font on all three
		// text views.
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_first);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_tags);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_tagstwo);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_first);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_tags);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_tagstwo);
		}

		holder.txt_tagstwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reads the rendered text rather than the raw tags HTML, so any markup is
				// already gone before splitting.
				String tagItem = holder.txt_tagstwo.getText().toString();
				System.out.println("tagItem=="+tagItem);
				arraylistTagNames.clear();
				// The pattern also trims spaces around each comma, so "news, sports ,city" gives
				// three tags: news, sports and city.
				items = Arrays.asList(tagItem.split("\\s*,\\s*"));
				for (int i = 0; i < items.size(); i++) {
					arraylistTagNames.add(items.get(i));

				}
				final Dialog dialogTags = new Dialog(context);
				dialogTags.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTags.setContentView(R.layout.dialog_tag);
				ListView listViewTags  = (ListView) dialogTags
						.findViewById(R.id.listView_TagList);
				listViewTags.setAdapter(new AdapterClassifiedTags
						(context, arraylistTagNames));
				dialogTags.show();
				listViewTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// The inner position indexes the tag list and hides the row position. The cast
					// requires the adapter's context to be an ActivityClassfields, or picking a
					// tag throws ClassCastException.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						((ActivityClassfields) context).searchByTag(arraylistTagNames.get(position).toString());
						dialogTags.dismiss();
					}
				});

			}
		});

		return rowView;

	}

	/**
	 * Groups the view lookups for a single getView call only; it is never stored on the row with
	 * setTag. txt_tags gets a font but never text here.
	 */
	static class ViewHolder {
		TextView txt_first, txt_tags, txt_tagstwo;
		ImageView img_MyClassifieds;

	}

}
