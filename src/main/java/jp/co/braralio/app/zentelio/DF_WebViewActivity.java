/*
 * A landscape, full-screen activity that shows the web page named by the "url" intent extra. Its
 * close, back, forward and reload controls are shown or hidden according to the "UIState" extra.
 * The back key steps back through the page history and finishes the activity when there is no
 * history left. After each page loads, a script is injected that lets the page close the activity
 * through a JavaScript bridge. mailto links go to an email app, load errors show a toast, SSL
 * errors show a dialog, and destroying the activity calls nativeAppCloseHttps.
 */
package jp.co.braralio.app.zentelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zentelio.soulgauge_google.ww.R;

import jp.co.braralio.app.soulgauge.soulgauge;

public class DF_WebViewActivity extends Activity {
    private static final String TAG = DF_WebViewActivity.class.getSimpleName();
    /**
     * Set in onCreate; dispatchKeyEvent and the button handlers rely on it.
     */
    public WebView mWebView;

    /**
     * Implemented in native code; called once the activity is destroyed.
     */
    private static native void nativeAppCloseHttps();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.mWebView.canGoBack()) {
                Log.d(TAG, "WebView Back");
                this.mWebView.goBack();
            } else {
                Log.d(TAG, "WebView Close");
                finish();
            }
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "WebView OnCreate");
        super.onCreate(savedInstanceState);
        // This check only picks the log message; the flags below are added in either case.
        boolean isImmersiveModeEnabled = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & getWindow().getDecorView().getSystemUiVisibility()) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }
        // Flags are OR-ed onto the current visibility so existing bits are kept, and each is added
        // only from the API level checked before it.
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        Intent intent = getIntent();
        // UIState 0 hides the whole control bar. 2 hides back, forward and reload, leaving close.
        // Any other value, including the default 1, shows everything.
        int UIState = intent.getIntExtra("UIState", 1);
        String baseUrl = intent.getStringExtra("url");
        setContentView(R.layout.webviewlayout);
        if (UIState == 0) {
            findViewById(R.id.webUi).setVisibility(View.GONE);
        } else if (UIState == 2) {
            findViewById(R.id.webBack).setVisibility(View.GONE);
            findViewById(R.id.webForward).setVisibility(View.GONE);
            findViewById(R.id.reload).setVisibility(View.GONE);
        }
        // Landscape either way up, following the sensor.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Log.d(TAG, "onCreate : Orientation : " + orientation);
        setRequestedOrientation(orientation);
        this.mWebView = findViewById(R.id.webview);
        this.mWebView.setWebViewClient(new InnerWebViewClient());
        this.mWebView.setWebChromeClient(new InnerWebViewChromeClient());
        // Registered under the name "WebVewJSI", which the script injected in onPageFinished
        // calls.
        this.mWebView.addJavascriptInterface(new WebViewJavascriptInterface(), "WebVewJSI");
        WebSettings ws = this.mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DF_WebViewActivity.this.finish();
            }
        });
        findViewById(R.id.webBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DF_WebViewActivity.this.mWebView.canGoBack()) {
                    DF_WebViewActivity.this.mWebView.goBack();
                }
            }
        });
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DF_WebViewActivity.this.mWebView.reload();
            }
        });
        findViewById(R.id.webForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DF_WebViewActivity.this.mWebView.canGoForward()) {
                    DF_WebViewActivity.this.mWebView.goForward();
                }
            }
        });
        // The URL is loaded only after all clients, settings and handlers are in place.
        this.mWebView.loadUrl(baseUrl);
    }

    public void finish() {
        super.finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Runs after the superclass teardown.
        super.onDestroy();
        nativeAppCloseHttps();
    }

    private class WebViewJavascriptInterface {
        private WebViewJavascriptInterface() {
        }

        /**
         * Callable from page script as WebVewJSI.finishWebViewActivity().
         */
        @JavascriptInterface
        public void finishWebViewActivity() {
            DF_WebViewActivity.this.finish();
        }
    }

    private class InnerWebViewChromeClient extends WebChromeClient {
        private InnerWebViewChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    private class InnerWebViewClient extends WebViewClient {
        private InnerWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                DF_WebViewActivity.this.startActivity(it);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Runs after every page load, so each page gets the hashchange handler anew.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // lets the page close this activity by navigating to "#close"
            DF_WebViewActivity.this.mWebView.loadUrl("javascript:window.onhashchange = function() { console.log(location.hash); if(location.hash == \"#close\") WebVewJSI.finishWebViewActivity(); };");
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error description in a long toast after the default handling.
            Toast.makeText(DF_WebViewActivity.this, "Error : " + description, Toast.LENGTH_LONG).show();
        }

        /**
         * The same certificate dialog as in DFNoticeWebViewDialog, built on
         * soulgauge.s_currentActivity rather than on this activity. Both buttons cancel the
         * handler, so the page is not loaded either way.
         */
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(soulgauge.s_currentActivity);
            String message = "Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    message = "Certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "Certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "Certificate ID is mismatched.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "Certificate is untrusted.";
                    break;
            }
            dialog.setMessage(message);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    handler.cancel();
                }
            });
            dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    handler.cancel();
                }
            });
            dialog.create().show();
        }
    }
}
