// Stand-in for androidx's DialogFragment (under its shrunk member names), on the platform's DialogFragment:
// s1 sets the arguments, o gets them, G1 is the dialog, q the context.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public void s1(Bundle args) {
        setArguments(args);
    }

    public Bundle o() {
        return getArguments();
    }

    public Dialog G1() {
        return getDialog();
    }

    public Context q() {
        return getContext();
    }
}
