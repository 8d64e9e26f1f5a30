/*
 * Singleton that supplies the numeric pay channel, which UrlProvider.orderUrl puts into the
 * gateway URL.
 */
package device;

import android.content.Context;

public class ChannelProvider {
    private static final ChannelProvider instance = new ChannelProvider();

    public static ChannelProvider getInstance() {
        return instance;
    }

    // The pay.channel setting, 1 when unset.
    public int getChannel(Context context) {
        try {
            return Integer.parseInt(UrlProvider.setting(context, "pay.channel"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
