package app.pay.link;

// The caller's callback: the order-query URL, or no URL and a code.
public interface PayCallback {
    void onResult(String url, boolean paid, String code);
}
