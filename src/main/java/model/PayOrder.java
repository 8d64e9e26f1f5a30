/*
 * Immutable holder of the four order fields. UrlProvider.orderUrl puts partner id, app id and
 * trade number into the query, and uses the sign key only to compute sign.
 */
package model;

// The caller's order.
public class PayOrder {
    private final String partnerId;
    private final String appId;
    private final String outTradeNo;
    /**
     * Never sent itself; it is appended to the query before hashing.
     */
    private final String signKey;

    public PayOrder(String partnerId, String appId, String outTradeNo, String signKey) {
        this.partnerId = partnerId;
        this.appId = appId;
        this.outTradeNo = outTradeNo;
        this.signKey = signKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSignKey() {
        return signKey;
    }
}
