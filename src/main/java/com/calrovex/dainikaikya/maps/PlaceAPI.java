package com.calrovex.dainikaikya.maps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Place-name suggestions from the Places autocomplete web service:
 * GET PLACES_API_BASE + "/autocomplete/json?input=...&key=API_KEY", reply
 * {"status":"OK","predictions":[{"description":"..."}, ...]}. Both fields are public and not final
 * so the service can be pointed elsewhere. The call blocks; run it off the UI thread (a Filter does).
 */
public class PlaceAPI {

	public static String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
	public static String API_KEY = "YOUR_PLACES_API_KEY";

	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";

	/**
	 * The description of each prediction, in the service's order. Any failure (no network, an
	 * error status, unreadable JSON) gives an empty list.
	 */
	public ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = new ArrayList<String>();
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			String url = PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON
					+ "?input=" + URLEncoder.encode(input, "UTF-8")
					+ "&key=" + URLEncoder.encode(API_KEY, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return resultList;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				jsonResults.append(line);
			}
			reader.close();

			JSONArray predictions = new JSONObject(jsonResults.toString()).optJSONArray("predictions");
			if (predictions != null) {
				for (int i = 0; i < predictions.length(); i++) {
					resultList.add(predictions.getJSONObject(i).getString("description"));
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			resultList.clear();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resultList;
	}
}
