package app.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Shows a pay page in a WebView in a dialog; links of other schemes open their app.
public class WebPageLoader {
    private final Context context;
    private final boolean cancelable;

    public WebPageLoader(Context context, Boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    // The Handler gets a Message whose obj is the page the WebView ends on.
    public void load(String url, final Handler handler) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http")) {
                    return false;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    // no app for that scheme: stay on the page
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(0, link));
                }
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(cancelable);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }
}
