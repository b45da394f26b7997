/*
 * Gives each dialog subclass a tag-free show, tagging it by runtime simple name so
 * findFragmentByTag can retrieve it.
 */
package net.sellarel.virtualcall;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog base that shows itself under its own class name as the fragment tag.
 */
public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }
}
