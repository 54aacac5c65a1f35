/*
 * Full-screen browser for one URL, started through startWebView with the "webUrl" extra. onCreate
 * loads the URL, registers this activity as a script bridge named "android" and attaches two
 * clients. The chrome client turns JS alerts into native dialogs and drives the progress bar. The
 * view client shows and hides that bar around page loads and blocks one exact address with a
 * toast. The back key walks the page history before closing, and onDestroy destroys the WebView.
 */
package com.elvator.dmshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class WebViewActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Needs only a Context; onCreate reads the URL from the "webUrl" extra this puts on the
     * intent.
     */
    public static void startWebView(Context context, String url){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    @Override
    public void finish () {
        //当结束时，将整个界面释放
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_content);
    progressBar = (ProgressBar) findViewById(R.id.webBar);
    webView=(WebView) findViewById(R.id.webView);
    String url = getIntent().getStringExtra("webUrl");
    webView.loadUrl(url);
    // Page scripts reach this object as window.android, but only methods marked
    // @JavascriptInterface, such as getClient, are callable.
    webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
    webView.setWebChromeClient(webChromeClient);
    webView.setWebViewClient(webViewClient);
    WebSettings webSettings=webView.getSettings();
    webSettings.setJavaScriptEnabled(true);//允许使用js
    /**
     * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
     * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
     * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
     * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
     */
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
    webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
    webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
  }


  @JavascriptInterface
  public void getClient(String str){
    //供页面脚本调用，不做处理
  }

  /**
   * 处理页面标题、js弹框和加载进度
   */
  private WebChromeClient webChromeClient = new WebChromeClient(){
      @Override
      public void onReceivedTitle(WebView view, String title) {
          super.onReceivedTitle(view, title);

      }

    //设置响应js 的Alert()函数
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
        b2.setMessage(message)
                .setPositiveButton("确定", null);
        b2.setCancelable(false);
        b2.create().show();
        // The alert is confirmed at once, so the script continues without waiting for the dialog;
        // returning true stops the WebView from showing its own alert.
        result.confirm();
        return true;
    }


       @Override
      public void onProgressChanged(WebView view, int newProgress) {
          // newProgress runs from 0 to 100 and is passed straight to the bar.
          progressBar.setProgress(newProgress);

      }

  };

  /**
   * 拦截请求处理
   */
  private WebViewClient webViewClient = new WebViewClient(){
    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i("jdoe","拦截url:"+url);
        // An exact string match, so the same site under another path or scheme is not blocked;
        // returning true stops the load after the toast.
        if (url.equals("http://www.google.com/")) {
            Toast.makeText(WebViewActivity.this,"该地址不支持访问！",Toast.LENGTH_LONG).show();
            return true;//表示我已经处理过了
        }
        // Other URLs fall through to the default handling, which lets this WebView load them
        // instead of an outside browser.
        return super.shouldOverrideUrlLoading(view, url);
    }



  };

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is hidden before destroy and the field is nulled so later code cannot use a
            // destroyed WebView.
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)  {
    // Back first steps through the page history; only when none is left does the key reach the
    // activity and close it.
    if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)){
      webView.goBack();//返回上一页
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
