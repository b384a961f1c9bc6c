package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

/**
 * Fragment specific back press behavior listener.
 */
public interface IBackPressListener {
    /**
     * Called when back button is pressed. If you need to handle the back press, then return true;
     */
    boolean OnBackPress();
}
