/*
 * Looks up display text for a label key from caption maps saved as JSON in the app's private
 * SharedPreferences. The constructor reads the selected map's JSON once, and getLabel parses it
 * again on every call, then falls back to the English map and finally to the key itself.
 */
package com.calrovex.dainikaikya.caption;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LabelText {

	private Context mContext;

	SharedPreferences pref;
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	HashMap<String, String> engCaptionMap, CaptionMap;
	String captionString, englistCaptionString;

	public LabelText(Context context) {

		this.mContext = context;
		pref = mContext.getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);

		// A missing entry yields the literal text "null", which getLabel treats as meaning no
		// selected map is stored.
		captionString = pref.getString(
				Constant.SELECTED_CAPTION_MAP, "null");

	}

	/**
	 * Resolution order is the selected map, then the English map, then the key. For a key "#Save"
	 * absent from both maps, the result is "Save". A value found in either map is returned as
	 * stored, without the '#' removal applied at the end.
	 */
	public String getLabel(String lable) {
		String returnLabl = lable;

		// With no selected map stored, the key itself is returned.
		if (!captionString.equals("null")) {

			Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			Gson gson = new Gson();
			CaptionMap = new HashMap<String, String>();
			CaptionMap = gson.fromJson(captionString, type);

			returnLabl = CaptionMap.get(lable);

			if (returnLabl != null)
				return returnLabl;

			else {
				// The English map is read from preferences at call time, not cached by the
				// constructor.
				englistCaptionString = pref
						.getString(Constant.ENGLISH_CAPTION_MAP,
								"null");

				if (!englistCaptionString.equals("null")) {

					type = new TypeToken<HashMap<String, String>>() {
					}.getType();
					engCaptionMap = new HashMap<String, String>();
					engCaptionMap = gson.fromJson(englistCaptionString,
							type);

					returnLabl = engCaptionMap.get(lable);

					if (returnLabl != null)
						return returnLabl;
					else
						returnLabl = lable;

				}
				if (returnLabl == null || returnLabl.equalsIgnoreCase(""))
					returnLabl = lable;
			}

		}


		Log.d("~ReturnLable~", returnLabl);
		return returnLabl.replace("#" ,"");
	}
}
