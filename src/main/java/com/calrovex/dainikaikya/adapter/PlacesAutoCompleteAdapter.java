/*
 * Feeds an autocomplete dropdown with place suggestions fetched through PlaceAPI as the user
 * types. The Filter's performFiltering passes the typed text to PlaceAPI on the filter's worker
 * thread. publishResults then swaps the returned list into resultList on the UI thread, and
 * getCount and getItem read from that list.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.calrovex.dainikaikya.maps.PlaceAPI;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements
		Filterable {
	ArrayList<String> resultList;
	Context mContext;
	int mResource;
	PlaceAPI mPlaceAPI = new PlaceAPI();

	public PlacesAutoCompleteAdapter(Context context, int resource) {
		super(context, resource);
		mContext = context;
		mResource = resource;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the results with count 0 and no values, so
				// publishResults keeps the previous list and invalidates the view.
				if (constraint != null) {
					// Retrieve the autocomplete results.
					ArrayList<String> list = mPlaceAPI.autocomplete(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = list;
					filterResults.count = list.size();
					System.out.println("size--"+list.size());
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results != null && results.values != null) {
					resultList = (ArrayList<String>) results.values;
				}
				// A count of zero, such as an empty suggestion list, takes the invalidate branch
				// instead of a plain refresh.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}
}
