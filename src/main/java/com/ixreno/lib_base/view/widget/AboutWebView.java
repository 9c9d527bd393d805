/*
 * Hosts a WebView taken from an inflated layout, configures its settings, and decides where
 * navigation and downloads go. The constructor inflates the layout. Then initView stores the
 * context, looks up the web view, applies the settings and attaches both clients. Any download,
 * and any link whose URL does not start with "http", is handed to the system as an ACTION_VIEW
 * intent, while http and https pages load in place. All settings run inside one try block, so a
 * failure skips the rest without reaching the caller.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import base.AppContext;
import com.yep.supervolt.R;

public class AboutWebView extends RelativeLayout {
    public Context context;
    public ScrollWebView webView;
    /**
     * Both overrides only defer to the default WebChromeClient behavior.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback forwards the URL string to the older overload, so both
            // callback versions follow the same rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any scheme other than http or https, such as "tel:" or "mailto:", goes to an
            // external app, and returning true stops the WebView from loading it.
            if (!url.startsWith("http")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets startActivity work when the stored context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no app can open the URI, the exception is logged and false lets the
                    // WebView try the URL itself.
                    return false;
                }
            } else {
                if (url.toLowerCase().endsWith("pdf")) {
                }
            }
            // False means the WebView loads http and https URLs itself.
            return false;
        }
    };


    public AboutWebView(Context context) {
        this(context, null);
    }

    public AboutWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_about_web, this);
        this.initView(context);
    }

    public final void initView(Context context) {
        // The context must be stored before setupSettings runs, because it reads the context for
        // the window service and for the download intents.
        this.context = context;
        this.webView = findViewById(R.id.id_about_scroll_web);
        this.setupSettings();
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(webViewClient);
    }

    public final void setupSettings() {
        try {
            // Settings applied before an exception in this block stay in effect, and the later
            // ones are skipped.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(true);
            settings.setLoadWithOverviewMode(true);
            settings.setGeolocationEnabled(true);
            settings.setTextZoom(100);
            settings.setBuiltInZoomControls(false);//启用内置缩放装置了。若为false，则该WebView不可缩放
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setSavePassword(false);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // 判断横竖屏,是否是竖屏
            if (windowManager.getDefaultDisplay().getHeight() > windowManager.getDefaultDisplay().getWidth()) {
                webView.setInitialScale(32);
            } else {
                webView.setInitialScale(39);
            }
            settings.setDefaultTextEncodingName("utf-8");
            // Downloads are not handled inside the WebView: the URL goes to whatever app handles
            // ACTION_VIEW for it, and a failure is only logged.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The app's suffix is appended to the WebView's current user agent after a semicolon.
            settings.setUserAgentString(webView.getSettings().getUserAgentString() + ";" + AppContext.getUserAgentSuffix());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
