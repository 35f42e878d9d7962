/*
 * Shows the page from the "URL" intent extra in a full-screen WebView. A progress dialog is shown
 * before the load and cancelled once the page finishes or fails. The back image, the home item and
 * the hardware back key each step back through the web history first, and leave only when there is
 * none. When this screen is the task root, leaving starts NavigationDrawerActivity in a cleared
 * task.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityLiveFeed extends Activity{

	private WebView webView;
    private TextView tv_ActionTitle;
	private CustomProgress progressBar;

	private CustomToast toast;
	private NetworkManager network;
	private ImageView img_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, or requesting the window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		init();
		
		// When offline nothing is loaded and the progress dialog is never shown; only a toast
		// appears.
		if(network.isConnectedToInternet()){
			
			Intent intent = getIntent();
			String url = intent.getStringExtra("URL");
			
			progressBar.show();
			// MyBrowser keeps every link inside this WebView and cancels the progress dialog.
			webView.setWebViewClient(new MyBrowser());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
		}else{
			
			toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
		}
		
		img_Back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Same history-first rule as the hardware back key.
				if (webView.canGoBack()) {
					webView.goBack();
			    } else {
			       finish();
			    }
			}
		});
		
	}

	public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){

            if (webView.canGoBack()) {
            	webView.goBack();
		    } else {
		       finish();
		    }
        }

        return super.onOptionsItemSelected(item);
    }
	
	 @Override 
	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        // The key is consumed in both cases; with no web history it is passed to
	        // onBackPressed, which restarts the main screen when needed.
	        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) { 
	            if (webView.canGoBack()) {
	            	webView.goBack();
			    } else {
			       onBackPressed();
			    }
	            return true; 
	        } 
	        return super.onKeyDown(keyCode, event); 
	    } 
	
	private void init(){
		 
		 webView = (WebView)findViewById(R.id.webView);
	     tv_ActionTitle = (TextView) findViewById(R.id.wb_ActionText);
		 img_Back = (ImageView) findViewById(R.id.wb_img_Home);
		 progressBar = new CustomProgress(this);
		 
		 toast = new CustomToast(this);
		 network = new NetworkManager(this);
	}

	@Override
	public void onBackPressed() {
		// With no screen below this one, the main drawer screen is started in a cleared task so
		// that going back does not simply exit.
		if (isTaskRoot()){
			Intent intent = new Intent(this,
					NavigationDrawerActivity.class);
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
		}
		super.onBackPressed();
	}
	 
	 class MyBrowser extends WebViewClient {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // Loads each link in this view and returns true, so no outside browser is opened.
             view.loadUrl(url);
             return true;
         }
         
         public void onPageFinished(WebView view, String url) {
        	 progressBar.cancel();
        	 super.onPageFinished(view, url);
		 }
         
         @Override
     	public void onReceivedError(WebView view, int errorCode, String description,
     			String failingUrl) {
        	 // Cancelled on error too, so the dialog does not stay on screen when a load fails.
        	 progressBar.cancel();
     		toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
     		super.onReceivedError(view, errorCode, description, failingUrl);
     	}
     }

}
