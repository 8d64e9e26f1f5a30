package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import model.PayOrder;

public class UrlProvider {
    private static final UrlProvider instance = new UrlProvider();

    public static UrlProvider getInstance() {
        return instance;
    }

    // <gateway>/<kind>?channel=<channel>& so that partner_id=... can follow.
    public String buildUrl(Context context, String kind, int channel) {
        return setting(context, "pay.gateway") + "/" + kind + "?channel=" + channel + "&";
    }

    // The signed order request the three pay clients send.
    public static String orderUrl(Context context, PayOrder order) {
        String query = "partner_id=" + order.getPartnerId() + "&app_id=" + order.getAppId() + "&out_trade_no=" + order.getOutTradeNo();
        return instance.buildUrl(context, "pay", ChannelProvider.getInstance().getChannel(context))
                + query + "&sign=" + SignUtil.sign(query, order.getSignKey());
    }

    // A <meta-data> setting of the manifest, null when absent (aapt may keep numbers as ints).
    static String setting(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
