/*
 * Online payment hand-off. ActivityPaymentOptions builds the hosted checkout address
 * (paymentUrl + "/CCARedirectMobile.aspx?...") and passes it as "CheckoutURL"; this screen loads it
 * in a WebView and lets the payment site run its own pages (card entry, bank pages, ...).
 *
 * The screen ends when the payment page ends: when the site returns to a page of the app's own
 * payment host other than the checkout page (the gateway's response page), or when the page closes
 * its window. It then tells the user that the subscription is activated only once the payment is
 * confirmed, and closes. It never marks anything paid: the result belongs to the server, which
 * receives it from the gateway, and the listing screens read it back from there.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityPaymentGateway extends AppCompatActivity {

	WebView webView;
	CustomProgress progress;
	CustomToast toast;
	LabelText labelText;
	String checkoutUrl;
	/** Set once the payment page has ended, so the end is handled only once. */
	boolean ended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_gateway);

		labelText = new LabelText(this);
		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		webView = (WebView) findViewById(R.id.payment_webView);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.payment_title) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		checkoutUrl = getIntent().getStringExtra("CheckoutURL");
		if (checkoutUrl == null || checkoutUrl.trim().equals("")) {
			toast.show(getResources().getString(R.string.payment_no_url), 2);
			finish();
			return;
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.setWebViewClient(new PaymentClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				paymentEnded();
			}
		});

		if (new NetworkManager(this).isConnectedToInternet()) {
			progress.show();
			webView.loadUrl(checkoutUrl);
		} else {
			toast.show(getResources().getString(R.string.No_Network), 2);
		}
	}

	/**
	 * True for the page the gateway returns to when the payment is over: a page on the app's own
	 * payment host (Constant.paymentUrl) that is not the checkout page itself. The gateway's own
	 * pages (card entry, bank authentication) are on other hosts and do not count.
	 */
	boolean isEndPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri own = Uri.parse(Constant.paymentUrl);
		Uri checkout = Uri.parse(checkoutUrl);
		if (page.getHost() == null || own.getHost() == null) {
			return false;
		}
		if (!page.getHost().equalsIgnoreCase(own.getHost())) {
			return false;
		}
		String path = page.getPath() == null ? "" : page.getPath();
		String checkoutPath = checkout.getPath() == null ? "" : checkout.getPath();
		return !path.equalsIgnoreCase(checkoutPath);
	}

	/**
	 * The payment page is over. Whatever it showed, nothing is recorded here: the user is told that
	 * the subscription starts once the payment is confirmed, and the screen closes.
	 */
	void paymentEnded() {
		if (ended) {
			return;
		}
		ended = true;
		progress.cancel();
		String message = labelText.getLabel("#AfterSuccessfulPaymentItWillTake24-48HrsToVerifyAndActivateYourSubscription#");
		if (message == null || message.trim().equals("") || message.startsWith("#")) {
			message = getResources().getString(R.string.payment_ended);
		}
		toast.show(message, 2);
		finish();
		overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
	}

	class PaymentClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every page of the payment flow stays inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progress.cancel();
			super.onPageFinished(view, url);
			if (isEndPage(url)) {
				paymentEnded();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			progress.cancel();
			toast.show(getResources().getString(R.string.payment_load_error), 2);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the payment flow; the server keeps whatever state the gateway reported.
		finish();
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
