/*
 * Adds nothing to FollowUp; its constructor only passes both arguments through.
 */
package pay;

import android.content.Context;

final class HeepayFollowUp extends FollowUp {
    HeepayFollowUp(PayManager manager, Context context) {
        super(manager, context);
    }
}
