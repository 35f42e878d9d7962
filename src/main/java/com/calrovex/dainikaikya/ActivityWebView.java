/*
 * Opens a web page whose address and header title come from the URL and ActionName intent extras,
 * shown full screen. A progress dialog stays up until the page finishes loading or fails.
 * MyBrowser keeps link clicks inside the WebView. The back key and the header image both go back;
 * when this activity is the root of its task, NavigationDrawerActivity is started first so the
 * user lands in the app instead of leaving it.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityWebView extends Activity {

    WebView webView;
    CustomProgress progressBar;
    CustomToast toast;
    ImageView img_Back;
    TextView tv_ActionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run first, because the lines below use the views, the dialog and the toast it
        // creates.
        init();
        String URL = getIntent().getStringExtra("URL");
        String TITLE = getIntent().getStringExtra("ActionName");

        tv_ActionTitle.setText(TITLE);

        // Shown before loading starts and closed by MyBrowser in onPageFinished or
        // onReceivedError.
        progressBar.show();
        // The client is set before loadUrl so that the first page's finish or error callback
        // reaches it and closes the dialog.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(URL);


        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


    }

    private void init(){
        webView = (WebView) findViewById(R.id.webView);
        tv_ActionTitle=(TextView)findViewById(R.id.wb_ActionText);
        img_Back=(ImageView)findViewById(R.id.wb_img_Home);
        progressBar = new CustomProgress(this);
        toast = new CustomToast(this);
    }



    class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address into the same view and returning true keeps clicked links in
            // this screen instead of handing them to an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            progressBar.cancel();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.cancel();
            // The user sees this toast while the page's error content stays in the WebView.
            toast.show("Problem occur while loading page", Toast.LENGTH_LONG);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }



    @Override
    public void onBackPressed() {
        // True when nothing of this app sits below this screen, for example when it was opened
        // straight from outside the app.
        if(isTaskRoot()){
            Intent i = new Intent(this, NavigationDrawerActivity.class);
            // The clear flags make the drawer activity start fresh rather than on top of an old
            // back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        super.onBackPressed();
    }

}
