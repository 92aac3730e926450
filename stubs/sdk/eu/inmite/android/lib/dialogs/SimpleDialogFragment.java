// Stand-in for the styled-dialogs library: the simple dialog, whose listener is the target fragment or
// else the activity when either implements b_2.
package eu.inmite.android.lib.dialogs;

public class SimpleDialogFragment extends BaseDialogFragment {

    @Override
    protected a_2 A(a_2 builder) {
        return builder;
    }

    protected b_2 C() {
        if (getTargetFragment() instanceof b_2) {
            return (b_2) getTargetFragment();
        }
        if (getActivity() instanceof b_2) {
            return (b_2) getActivity();
        }
        return null;
    }
}
