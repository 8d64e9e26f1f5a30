/*
 * Builds an ACTION_SEND intent from its own launch intent. It copies the MIME type, attaches the
 * file at imagePath as a file URI stream, and uses template both as the shared text and as the
 * chooser title.
 */
package org.java.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

// Hands the picture it is given (imagePath, template, type) to the system share chooser, then finishes.
public class SystemShareActivity extends Activity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SystemShareActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String template = intent.getStringExtra("template");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(intent.getType());
        // A missing imagePath extra makes new File(null) throw NullPointerException, so callers
        // must supply it.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(intent.getStringExtra("imagePath"))));
        send.putExtra(Intent.EXTRA_TEXT, template);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, template));
        // Finishing right after the chooser starts keeps this view-less activity off the back
        // stack.
        finish();
    }
}
