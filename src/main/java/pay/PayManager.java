/*
 * Drives a payment flow through one shared instance. init stores the order, callback and result
 * handler and starts an InitTask; requestPayUrl asks the server for a pay URL using collected
 * device data; handlePayUrl opens that URL in a web page or another app and then triggers an order
 * query. Replies that are not URLs become short codes, which postResult delivers as message 888 on
 * messageHandler. queryOrder reads params and callback, so init has to run before any query or pay
 * URL handling.
 */
package pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.pay.link.PayCallback;
import device.ChannelProvider;
import device.DeviceInfo;
import device.UrlProvider;
import device.SignUtil;
import net.HttpHelper;
import model.PayOrder;
import app.webview.WebPageLoader;

import obfuse.NPStringFog;

public class PayManager {
    private static PayManager instance=null;
    private Handler messageHandler=new MessageHandler(this);
    Handler resultHandler;
    PayCallback callback;
    PayOrder params;
    String tradeNo=null;
    /**
     * Channel used to build the query URL; it starts at 1 and is replaced by ChannelProvider on
     * every queryOrder call.
     */
    int channelId=1;
    String payUrl;
    String lastError = null;
    private PayManager() {
    }

    /**
     * Starts the request with the URL and the data from DeviceInfo.collect, hands the reply to a
     * PayUrlCallback bound to this manager, and returns the payUrl field as it stands once
     * HttpHelper.request returns.
     */
    static String requestPayUrl(PayManager manager, Context context, String url) {
        HttpHelper.request(url, DeviceInfo.collect(context), new PayUrlCallback(manager, context));
        return manager.payUrl;
    }

    /**
     * Builds and signs the order query, then hands the full URL to the callback with false and the
     * caller's tag instead of fetching it here.
     */
    final void queryOrder(Context context,String tag){
        // For partner P1, app A1 and trade T1 this gives partner_id=P1&app_id=A1&out_trade_no=T1;
        // the final URL is the query prefix for the current channel, then that string, then &sign=
        // and the signature.
        String query="partner_id="+params.getPartnerId()+"&app_id="+params.getAppId()+
                "&out_trade_no="+params.getOutTradeNo();
        String sign=SignUtil.sign(query,params.getSignKey());
        channelId= ChannelProvider.getInstance().getChannel(context);
        String prefix=UrlProvider.getInstance().buildUrl(context,"query",channelId);
        String queryUrl=prefix+query+"&sign="+sign;
        callback.onResult(queryUrl,false,tag);

    }

    // Opens the pay URL according to its kind, then queries the order; short results are error codes.
    static void handlePayUrl(PayManager manager, Context context, String url) {
        // Anything longer than four characters is treated as a URL; replies of four characters or
        // fewer are result codes, handled below.
        if (url.length() > 4) {
            // This check runs first, so a URL containing this host is loaded in the web page even
            // if it would also match a later branch; this branch schedules no follow-up.
            if (url.contains("//mclient.alipay.com")) {
                new WebPageLoader(context, Boolean.TRUE).load(url, manager.resultHandler);
                manager.queryOrder(context, "ALIFICAL");
                return;
            }
            if (url.startsWith(NPStringFog.decode(""))) {
                new WebPageLoader(context, Boolean.TRUE).load(url, manager.resultHandler);
                new Handler().postDelayed(new SchemeFollowUp(manager, context), 5000L);
                manager.queryOrder(context, "YES");
                return;
            }
            // Clearing the component and selector leaves the system to resolve the intent by its
            // data and category alone. If the launch fails, 1021 is posted, but the order query
            // still runs.
            if (url.startsWith("alipays://platformapi/startapp?")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                } catch (Exception e) {
                    manager.postResult("1021");
                }
                manager.queryOrder(context, "YES");
                return;
            }
            // Launches the same way as the alipays branch and posts 1011 on failure, then
            // schedules a HeepayFollowUp 5 seconds later on the calling thread's looper.
            if (url.contains("heepay.jsp?")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(NPStringFog.decode(""));
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.postResult("1011");
                }
                new Handler().postDelayed(new HeepayFollowUp(manager, context), 5000L);
                manager.queryOrder(context, "YES");
                return;
            }
            // Any other URL is loaded in the web page, and a WebFollowUp runs 5 seconds later on
            // the calling thread's looper.
            new WebPageLoader(context, Boolean.TRUE).load(url, manager.resultHandler);
            new Handler().postDelayed(new WebFollowUp(manager, context), 5000L);
            manager.queryOrder(context, "YES");
            return;
        }
        String code;
        // Codes 1002 to 1009 pass through unchanged: "1005" posts "1005", while "" or "1001" posts
        // "1010".
        if ("1002".equals(url)) {
            code = "1002";
        } else if ("1003".equals(url)) {
            code = "1003";
        } else if ("1004".equals(url)) {
            code = "1004";
        } else if ("1005".equals(url)) {
            code = "1005";
        } else if ("1006".equals(url)) {
            code = "1006";
        } else if ("1007".equals(url)) {
            code = "1007";
        } else if ("1008".equals(url)) {
            code = "1008";
        } else if ("1009".equals(url)) {
            code = "1009";
        } else {
            // any other result is reported as 1010
            code = "1010";
        }
        manager.postResult(code);
    }

    public static PayManager getInstance(){
        // Creation happens under the class lock, so concurrent first calls still create one
        // instance.
        synchronized (PayManager.class){
            if(instance==null){
                instance=new PayManager();
            }
        }
        return instance;
    }
    /**
     * Wraps the code in a Message with what 888 and sends it to messageHandler, which was created
     * with this manager.
     */
    final void postResult(String code){
        Message res=new Message();
        res.what= 888;
        res.obj=code;
        messageHandler.sendMessage(res);
    }
    /**
     * Must run before handlePayUrl or queryOrder; a later call replaces the stored order, callback
     * and handler on the shared instance.
     */
    public void init(Context context, PayOrder params, PayCallback callback, Handler handler) {
        this.params=params;
        this.callback=callback;
        this.resultHandler=handler;
        new InitTask(this,context).execute();
    }
}
