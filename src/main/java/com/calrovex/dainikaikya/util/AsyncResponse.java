/*
 * Callback for finished JSON data and a tag naming the request.
 */
package com.calrovex.dainikaikya.util;

public interface AsyncResponse {

	void onProcessFinish(String callerTag, String jsonData);

}
