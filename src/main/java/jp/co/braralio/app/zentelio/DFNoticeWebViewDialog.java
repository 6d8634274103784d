/*
 * Shows web-page notices in a sized, non-cancelable dialog and reports their closing to native
 * code. Init fixes one scale factor from the screen size and a design size, and each showNotice
 * scales its own width and height by it, so Init must run first. showNotice builds the dialog on
 * the UI thread of soulgauge.s_currentActivity and loads the URL without the cache. For type 1 it
 * also shows a "don't show again" checkbox whose state lives in a static flag. The close button
 * passes the notice index and that flag to nativeCloseNotice.
 */
package jp.co.braralio.app.zentelio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zentelio.soulgauge_google.ww.R;

import jp.co.braralio.app.soulgauge.soulgauge;

public class DFNoticeWebViewDialog {
    /**
     * Notice type that shows the "don't show again" checkbox; any other type value hides it.
     */
    private static final int NOTICE_TYPE_DONT_AGAIN_VIEW = 1;
    private static final int NOTICE_TYPE_NORMAL = 0;
    /**
     * Shared by all notices and reset on each showNotice call, so a notice still open when another
     * is requested has its flag cleared too.
     */
    private static boolean _check_againView = false;
    /**
     * Screen pixels per design unit, set by Init; it is 0 until Init runs.
     */
    private static float _screenAspect;

    private static class DFNoticeWebViewClient extends WebViewClient {
        private DFNoticeWebViewClient() {
        }

        @Override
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

    /**
     * Takes the smaller of the height and width ratios, so a box of the design size fits the
     * screen on both axes. Example: a 2400x1080 screen with Init(1280, 720) gives min(1.5, 1.875)
     * = 1.5.
     */
    public static void Init(int width, int height) {
        int screenWidth;
        int screenHeight;
        Display display = soulgauge.s_currentActivity.getWindowManager().getDefaultDisplay();
        // Display.getSize is used from Android 3.2 on; earlier versions read the deprecated
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            Point screen = new Point();
            display.getSize(screen);
            screenWidth = screen.x;
            screenHeight = screen.y;
        }
        _screenAspect = Math.min((float) screenHeight / height, (float) screenWidth / width);
    }

    public static void showNotice(final int index, final String url, final int width, final int height, final int type) {
        Log.d("DFNoticeWebViewDialog", "showNotice : " + index + "   width : " + width + " height : " + height + "  url : " + url + " type : " + type);
        // Cleared here, on the caller's thread, before the dialog is posted to the UI thread.
        _check_againView = false;
        soulgauge.s_currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog webviewDialog = new Dialog(soulgauge.s_currentActivity);
                // Not cancelable, so the back key does not dismiss it and the close button is how
                // the notice reports its closing.
                webviewDialog.setCancelable(false);
                webviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                webviewDialog.setContentView(R.layout.notice_web_view);
                WebView web = webviewDialog.findViewById(R.id.webView1);
                web.setWebViewClient(new DFNoticeWebViewClient());
                web.setBackgroundColor(Color.TRANSPARENT);
                WebSettings ws = web.getSettings();
                ws.setJavaScriptEnabled(true);
                ws.setDatabaseEnabled(true);
                ws.setGeolocationEnabled(true);
                ws.setDomStorageEnabled(true);
                ws.setAppCacheEnabled(false);
                // Each notice is fetched fresh rather than taken from the cache.
                ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                web.loadUrl(url);
                Button btnClose = webviewDialog.findViewById(R.id.btn_ok);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the index and the checkbox state, read at click time, before
                        // closing.
                        DFNoticeWebViewDialog.nativeCloseNotice(index, DFNoticeWebViewDialog._check_againView);
                        webviewDialog.cancel();
                    }
                });
                CheckBox again = webviewDialog.findViewById(R.id.check_again);
                again.setChecked(DFNoticeWebViewDialog._check_againView);
                // INVISIBLE rather than GONE keeps the checkbox's space, so the layout is the same
                // for both types.
                again.setVisibility(type == NOTICE_TYPE_DONT_AGAIN_VIEW ? View.VISIBLE : View.INVISIBLE);
                again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        DFNoticeWebViewDialog._check_againView = isChecked;
                    }
                });
                WindowManager.LayoutParams lp = webviewDialog.getWindow().getAttributes();
                // Example: with a scale of 1.5, an 800 by 500 notice gets a 1200 by 750 pixel
                // window; the cast drops any fraction.
                lp.width = (int) (width * DFNoticeWebViewDialog._screenAspect);
                lp.height = (int) (height * DFNoticeWebViewDialog._screenAspect);
                webviewDialog.getWindow().setAttributes(lp);
                webviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                webviewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webviewDialog.show();
            }
        });
    }

    /**
     * Implemented in native code; receives the notice index and whether "don't show again" was
     * checked.
     */
    static native void nativeCloseNotice(int index, boolean dontShowAgain);
}
