package it.dalrodex.droidbuilding.onerepmaxcalc;

public class Constants {

    /**
     * Package names of the free and of the pro edition of the App.
     */
    public final static String APP_PACKAGE = "it.dalrodex.droidbuilding.onerepmaxcalc";
    /**
     * Used by Common.showGetPro to build the store link for the pro edition.
     */
    public final static String APP_PACKAGE_PRO = "it.dalrodex.droidbuilding.onerepmaxcalcpro";

    /**
     * Define popup windows instead quick actions menus
     */
    public static final boolean USE_POPUPS_INSTEAD_QUICKACTIONS = true;

	/**
	 * Fixed when the app is built, so switching editions means changing this value and rebuilding.
	 */
	public static final boolean IsCompleteVersion = false;	//  true = Complete edition; false = Free version

}
