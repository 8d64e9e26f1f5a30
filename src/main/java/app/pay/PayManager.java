/*
 * Singleton that drives one payment through a callback. init stores the order, callback and
 * handler and starts a PayTask, and the static helpers take the manager as an argument so they can
 * fetch the order and act on the returned link. Results reach the caller only through
 * callback.onResult: requestPayment passes a signed URL, and reportError passes null with a tag.
 * init must run before the other methods, because they read config, callback and handler.
 */
package app.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import app.webview.WebPageLoader;
import device.AppInstallChecker;
import device.ChannelProvider;
import device.DeviceInfo;
import device.SignUtil;
import device.UrlProvider;

import model.PayOrder;

import net.HttpHelper;

import obfuse.NPStringFog;

public class PayManager {
    PayOrder config;
    app.pay.link.PayCallback callback;
    String orderUrl;
    Handler handler;
    private Handler messageHandler = new PayMessageHandler(this);

    String lastError = null;
    int channel = 1;

    private static PayManager instance;

    private PayManager() {
    }

    /**
     * Creation is locked on the class, so concurrent first calls build only one instance. Each
     * later init overwrites the fields of that same instance.
     */
    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    public void init(final Context context, PayOrder config, app.pay.link.PayCallback callback, Handler handler) {
        this.config = config;
        this.callback = callback;
        this.handler = handler;
        new PayTask(this, context).execute();
    }

    /**
     * Signs the partner id, app id and out trade no with the order's sign key. It then appends
     * that text and the signature to the base URL for the current channel and passes the result to
     * the callback with the given tag. channel is refreshed on every call and holds 1 until the
     * first call.
     */
    final void requestPayment(Context context, final String tag) {
        String queryString = "" + config.getPartnerId() + "" + config.getAppId() + "" + config.getOutTradeNo();
        final String sign = SignUtil.sign(queryString, config.getSignKey());
        channel = ChannelProvider.getInstance().getChannel(context);
        StringBuilder builder = new StringBuilder();
        builder.append(UrlProvider.getInstance().buildUrl(context, "", channel)).append(queryString);
        builder.append("").append(sign);
        callback.onResult(builder.toString(), false, tag);
    }

    final void reportError(final String tag) {
        callback.onResult(null, false, tag);
    }

    /**
     * Returns orderUrl as it stands when HttpHelper.request returns. It reflects this request only
     * if orderUrl has been set by then; otherwise it holds the earlier value or null.
     */
    static String requestOrder(PayManager manager, Context context, String url) {
        HttpHelper.request(url, DeviceInfo.collect(context), new PayRequestCallback(manager, context));
        return manager.orderUrl;
    }

    static void handlePayUrl(PayManager manager, Context context, String url) {
        if (url.startsWith("")) {
            try {
                Intent intent = new Intent();
                intent.setAction(NPStringFog.decode(""));
                intent.setData(Uri.parse(url));
                // If no activity handles the intent, startActivity throws before the toast and
                // requestPayment run, so a failed launch yields only the error result.
                context.startActivity(intent);
                Toast.makeText(context, NPStringFog.decode(""), Toast.LENGTH_LONG).show();
                manager.requestPayment(context, "YES");
                return;
            } catch (ActivityNotFoundException e) {
                manager.reportError("");
                return;
            }
        }
        if (url.startsWith(NPStringFog.decode(""))) {
            new WebPageLoader(context, Boolean.TRUE).load(url, manager.handler);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The check task fires 2000 ms later, while requestPayment reports at
            // once.
            new Handler().postDelayed(new PayCheckTask(manager, context), 2000L);
            manager.requestPayment(context, "YES");
            return;
        }
        // Any other url runs through the equality chain that picks code. That code then becomes
        // the reportError tag, so the callback receives null.
        String code = "";
        if (!"".equals(url)) {
            code = "";
            if (!"".equals(url)) {
                code = "";
                if (!"".equals(url)) {
                    code = "";
                    if (!"".equals(url)) {
                        code = "";
                        if (!"".equals(url)) {
                            code = "";
                            if (!"".equals(url)) {
                                code = "";
                                if (!"".equals(url)) {
                                    code = "";
                                    if (!"".equals(url)) {
                                        code = "";
                                        "".equals(url);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        manager.reportError(code);
    }

    /**
     * Short-circuits at the first of the four checked packages that is installed.
     */
    static boolean isAnyInstalled(Context context) {
        return AppInstallChecker.isInstalled(context, NPStringFog.decode(""))
                || AppInstallChecker.isInstalled(context, NPStringFog.decode(""))
                || AppInstallChecker.isInstalled(context, NPStringFog.decode(""))
                || AppInstallChecker.isInstalled(context, NPStringFog.decode(""));
    }
}
