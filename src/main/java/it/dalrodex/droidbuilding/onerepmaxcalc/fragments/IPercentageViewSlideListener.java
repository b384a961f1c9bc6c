package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

/**
 * Listener through which a view can require the slide of the panel.
 */
public interface IPercentageViewSlideListener {
    /**
     * Asks the listener to slide the panel; no data is passed or returned.
     */
    void RequireSlide();
}
