// Stand-in for androidx's DialogFragment: the platform's DialogFragment.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
