/*
 * Shows a static information page (terms and conditions, about, ...) in a WebView. The caller
 * names the page: "URL" is the endpoint, "PageName" the page to ask it for, and "PageNameSet" the
 * caption key of the title (for example "#Terms#"). The page is fetched as
 * URL?PageName=<name>&LanguageId=<id>; nothing is returned to the caller.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

/**
 * Builds the page address from the caller's extras and the current language, sets the action-bar
 * title from a caption, then loads the page into the WebView only when a connection is present. A
 * spinner stays up from the start of the load until PageClient reports that the page finished or
 * failed. Back steps through the WebView's own history before it leaves the screen. The up arrow
 * always closes the screen at once.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends AppCompatActivity {

	WebView webView;
	CustomProgress progress;
	CustomToast toast;
	LabelText labelText;
	/**
	 * Set once in onCreate, after the query parameters have been added, and loaded from there.
	 */
	String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		labelText = new LabelText(this);
		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		webView = (WebView) findViewById(R.id.aboutus_webView);

		String url = getIntent().getStringExtra("URL");
		String pageName = getIntent().getStringExtra("PageName");
		String pageNameSet = getIntent().getStringExtra("PageNameSet");
		// A missing or blank "URL" extra falls back to the app's base endpoint, so the page is
		// still fetched with PageName and LanguageId.
		if (url == null || url.trim().equals("")) {
			url = Constant.BASE_URL;
		}

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Html.fromHtml is used so the font tag can colour the title white on the red bar.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + pageTitle(pageNameSet, pageName) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		// Uri.Builder keeps any query the URL already has and adds these parameters after it,
		// encoding their values.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// Without a page name only LanguageId is sent, so the endpoint's default page comes back.
		if (pageName != null && !pageName.equals("")) {
			builder.appendQueryParameter("PageName", pageName);
		}
		builder.appendQueryParameter("LanguageId", Constant.LangaugeId);
		// For example, a page name "about" gives the endpoint followed by
		// ?PageName=about&LanguageId= and the current language id.
		pageUrl = builder.build().toString();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Without this client, tapped links would leave the app for a browser, and the spinner
		// would never be cancelled.
		webView.setWebViewClient(new PageClient());

		if (new NetworkManager(this).isConnectedToInternet()) {
			progress.show();
			webView.loadUrl(pageUrl);
		} else {
			// Offline, nothing is loaded and the spinner is never shown, so the screen stays
			// blank.
			toast.show(getResources().getString(R.string.No_Network), 2);
		}
	}

	/**
	 * The title is the caption of PageNameSet. When no caption is stored for it, the key without
	 * its '#' marks is shown, and without a key the page name or a generic title.
	 */
	private String pageTitle(String pageNameSet, String pageName) {
		if (pageNameSet != null && !pageNameSet.equals("")) {
			String label = labelText.getLabel(pageNameSet);
			// A caption equal to the key itself counts as missing, as does a blank one.
			if (label != null && !label.trim().equals("") && !label.equals(pageNameSet)) {
				return label;
			}
			// For example, "#Terms#" with no caption gives "Terms"; a key made only of '#' marks
			// falls through to the page name.
			String plain = pageNameSet.replace("#", "").trim();
			if (!plain.equals("")) {
				return plain;
			}
		}
		if (pageName != null && !pageName.equals("")) {
			// pageName is known to be non-empty here, so substring(0, 1) is safe; "terms" becomes
			// "Terms".
			return pageName.substring(0, 1).toUpperCase() + pageName.substring(1);
		}
		return getResources().getString(R.string.aboutus_default_title);
	}

	class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links load in this same WebView, so they join its back history that onBackPressed
			// walks.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Cancelled here rather than in onPageStarted, so it covers the whole first load
			// started in onCreate.
			progress.cancel();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This four-argument callback reports failures of the loading itself, and the spinner
			// is cancelled so it does not stay up.
			progress.cancel();
			toast.show(getResources().getString(R.string.aboutus_load_error), 2);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first goes one page back inside the WebView; only at the first page does it close
		// the screen.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
