package it.dalrodex.droidbuilding.onerepmaxcalc.actionbars;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base fragment for update (or not) action bar accordingly with application needs
 */
public class UpdateActionBarFragment extends Fragment
{
    protected IUpdateActionBarFragmentListener Listener;

    public UpdateActionBarFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // it saves the listener to interface
        try {
            // Fails on attach if the host activity lacks the interface, so later Listener calls
            // need no cast.
            Listener = (IUpdateActionBarFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IUpdateActionBarFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the detached activity is kept; Listener is null while
        // detached.
        Listener = null;
    }
}
