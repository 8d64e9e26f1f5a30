/*
 * Adds nothing to FollowUp; its constructor only passes both arguments through.
 */
package pay;

import android.content.Context;

final class WebFollowUp extends FollowUp {
    WebFollowUp(PayManager manager, Context context) {
        super(manager, context);
    }
}
