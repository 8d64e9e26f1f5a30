/*
 * Singleton that builds signed order-query URLs and routes payment links to external apps. init
 * stores the callback, context, order and handler, then starts a QueryTask. requestResult sends
 * device info through HttpHelper. handlePayUrl launches an intent for the recognised link
 * prefixes, or turns a status string into an error tag. Results reach the caller only through
 * callback.onResult: requestQuery passes a query URL, and reportError passes null with a tag.
 */
package app.pay.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.webview.WebViewCallback;
import device.ChannelProvider;
import device.DeviceInfo;
import device.SignUtil;
import device.UrlProvider;

import model.PayOrder;

import net.HttpHelper;

import obfuse.NPStringFog;

public class PayLinkHandler {
    PayCallback callback;
    Context context;
    PayOrder config;
    private Handler handler;
    String resultUrl;

    String lastError = null;
    int channel = 1;

    private static PayLinkHandler instance;

    public static PayLinkHandler getInstance() {
        synchronized (PayLinkHandler.class) {
            if (instance == null) {
                instance = new PayLinkHandler();
            }
        }
        return instance;
    }

    public void init(Context context, PayOrder payConfig, PayCallback callback, WebViewCallback webCallback, Handler handler) {
        this.callback = callback;
        this.context = context;
        this.config = payConfig;
        this.handler = handler;
        new QueryTask(this, context).execute();
    }

    /**
     * Example: partner 10, app 20 and trade A1 give partner_id=10&app_id=20&out_trade_no=A1, which
     * is signed with the sign key. The URL is the query base for the current channel, followed by
     * the same parameters in the same order, then &sign= and the signature. The URL is handed to
     * the callback, not fetched here. channel holds 1 until the first call.
     */
    final void requestQuery(Context context, final String tag) {
        String queryString = "partner_id=" + config.getPartnerId() + "&app_id=" + config.getAppId() + "&out_trade_no=" + config.getOutTradeNo();
        final String sign = SignUtil.sign(queryString, config.getSignKey());
        channel = ChannelProvider.getInstance().getChannel(context);
        StringBuilder builder = new StringBuilder();
        builder.append(UrlProvider.getInstance().buildUrl(context, "query", channel)).append("partner_id=").append(config.getPartnerId())
                .append("&app_id=").append(config.getAppId()).append("&out_trade_no=").append(config.getOutTradeNo())
                .append("&sign=").append(sign);
        callback.onResult(builder.toString(), false, tag);
    }

    final void reportError(final String tag) {
        callback.onResult(null, false, tag);
    }

    /**
     * Returns resultUrl as it stands when HttpHelper.request returns. It reflects this request
     * only if resultUrl has been set by then; otherwise it holds the earlier value or null.
     */
    static String requestResult(PayLinkHandler linkHandler, Context context, String url) {
        HttpHelper.request(url, DeviceInfo.collect(context), new QueryRequestCallback(linkHandler, context));
        return linkHandler.resultUrl;
    }

    static void handlePayUrl(PayLinkHandler linkHandler, Context context, String url) {
        String targetPackage = NPStringFog.decode("");
        // The non-short-circuit | evaluates both prefix checks, and the result is the same as with
        // ||.
        boolean matched = url.startsWith(NPStringFog.decode(""))
                | url.startsWith(NPStringFog.decode(""));
        String action = NPStringFog.decode("");
        if (matched) {
            // On a failed launch the error is reported and the method still goes on. The callback
            // then receives null with 1011, followed by the query URL with YES. DelayedWaitTask
            // runs 3000 ms later in either case.
            if (url.contains("heepay.jsp?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    linkHandler.reportError("1011");
                }
                new Handler().postDelayed(new DelayedWaitTask(linkHandler), 3000L);
                linkHandler.requestQuery(context, "YES");
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                linkHandler.reportError("1011");
            }
            linkHandler.requestQuery(context, "YES");
            return;
        }
        if (url.startsWith("weixin://")) {
            // Business links get an explicit component in targetPackage, the package and scheme
            // extras, and FLAG_ACTIVITY_NEW_TASK. That flag is required when starting from a
            // context that is not an Activity. This branch queries with the stored context and an
            // empty tag instead of YES.
            if (url.startsWith("weixin://dl/business/?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(url));
                    intent.putExtra("package", targetPackage);
                    intent.putExtra("scheme", "weixin");
                    intent.setClassName(targetPackage,
                            NPStringFog.decode(""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    linkHandler.reportError("1011");
                }
                linkHandler.requestQuery(linkHandler.context, "");
                return;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    linkHandler.reportError("1011");
                }
                linkHandler.requestQuery(context, "YES");
                return;
            }
            // Any other link with this scheme is opened plainly, as in the wap pay branch. A
            // failed launch is again followed by the query.
            try {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                linkHandler.reportError("1011");
            }
            linkHandler.requestQuery(context, "YES");
            return;
        }
        // Any result other than 1002-1009 is reported as 1010
        String code = "1002";
        // Example: url 1005 fails the first three checks and stops with code 1005. A url such as
        // OK fails every check and ends as 1010. The result of the final equals call is not used.
        if (!"1002".equals(url)) {
            code = "1003";
            if (!"1003".equals(url)) {
                code = "1004";
                if (!"1004".equals(url)) {
                    code = "1005";
                    if (!"1005".equals(url)) {
                        code = "1006";
                        if (!"1006".equals(url)) {
                            code = "1007";
                            if (!"1007".equals(url)) {
                                code = "1008";
                                if (!"1008".equals(url)) {
                                    code = "1009";
                                    if (!"1009".equals(url)) {
                                        code = "1010";
                                        "1010".equals(url);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        linkHandler.reportError(code);
    }
}
