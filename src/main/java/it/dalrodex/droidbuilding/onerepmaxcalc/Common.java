package it.dalrodex.droidbuilding.onerepmaxcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A class containing static functions to be shared among activities
 * 
 */
public class Common {
	/**
	 * Callback run by hideKeyboard about 500 ms after the soft keyboard is asked to hide, and only
	 * when a view had focus.
	 */
	public interface IHideKeyboardCallback {
		void onSoftKeyboardHide();
	}

	/**
	 * Changes the height of the specified ListView based on the contained items
	 * 
	 * @param aListView
	 *            The ListView to process
	 */
	static public void setListViewHeightBasedOnChildren(ListView aListView) {
		// With a null interceptor every row is measured by inflating it.
		setListViewHeightBasedOnChildren(aListView, null);
	}

	/**
	 * Lets callers supply known row heights. Returning 0 for a position makes that row be measured
	 * instead.
	 */
	public interface SetListViewHeightBasedOnChildrenInterceptor {
		/**
		 * Intercepts the call for returning the real height of a row
		 * @param position position of the row inside the list
		 */
		int GetHeight(int position);
		
		
	}

	/**
	 * Changes the height of the specified ListView based on the contained items
	 * 
	 * @param aListView
	 *            The ListView to process
	 * @param alistInterceptor
	 *            Optional interceptor for row. Could be null
	 */
	public static void setListViewHeightBasedOnChildren(ListView aListView, SetListViewHeightBasedOnChildrenInterceptor alistInterceptor) {
		// Without an adapter the list height is left unchanged.
		ListAdapter _ListAdapter = aListView.getAdapter();
		if (_ListAdapter != null) {
	        int totalHeight = 0;
	        // Rows are measured at most as wide as the list is now, so wrapping text gets the
	        // height it will really have.
	        int desiredWidth = MeasureSpec.makeMeasureSpec(aListView.getWidth(), MeasureSpec.AT_MOST);
	        for (int i = 0; i < _ListAdapter.getCount(); i++) {
	            int _rowHeight = 0;
	            if (alistInterceptor != null) _rowHeight=alistInterceptor.GetHeight(i);
	            // Zero from the interceptor, or no interceptor at all, means the row is measured.
	            if (_rowHeight==0) {
		        	// A new row view is inflated each time because no convertView is passed, so
		        	// long lists are costly here.
		        	View listItem = _ListAdapter.getView(i, null, aListView);
		            listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
		            _rowHeight = listItem.getMeasuredHeight();
	            }
	            totalHeight += _rowHeight;
	        }
	        ViewGroup.LayoutParams params = aListView.getLayoutParams();
	        // Dividers sit only between rows, so n rows add n-1 dividers. Example: 3 rows of 48 px
	        // with a 2 px divider give 144 + 4 = 148 px.
	        params.height = totalHeight + (aListView.getDividerHeight() * Math.max(0, _ListAdapter.getCount() - 1));
	        aListView.setLayoutParams(params);
	        aListView.requestLayout();
		}
	}

	/**
	 * Sets the width of every ancestor of v to WRAP_CONTENT, but not the width of v itself. It
	 * then requests layout on the highest ancestor reached.
	 */
	public static void forceWrapContent(View v) {
		// Start with the provided view
		View current = v;

		// Travel up the tree until fail, modifying the LayoutParams
		do {
		    // Get the parent
		    ViewParent _parent = current.getParent();
		    
		    // Check if the _parent exists
		    if (_parent != null) {
		        // Get the view
		    	try {
		    		// The topmost parent in a window is a ViewParent that is not a View. The cast
		    		// fails there and the walk stops at the last real View.
		    		current = (View) _parent;
		    	} catch (ClassCastException e) {
		    		break;
		    	}

		        // Change the width
		        current.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		    } else 
		        break;
		} 
		// Until (parent is null)
		while (current.getParent() != null);
		
		// Requesting layout on the highest changed ancestor makes the whole chain measure again
		// with the new widths.
		current.requestLayout();
	}
	
	/**
	 * 
	 * Creates the NoItemsView of the specified ListView with the specified text message
	 * @param activity
	 * @param listView
	 * @param message
	 * @return the created TextView, added to the ListView's parent and initially hidden
	 */
	public static TextView createNoItemsListView(Activity activity, ListView listView, String message) {
		// The listView's parent must be a ViewGroup, and the new view is added to it as a sibling.
		// The caller decides when to show it.
		TextView _noTextView = new TextView(activity);
		_noTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		int _txtColor = activity.getResources().getColor(R.color.DisabledDarkGrey);
		
		_noTextView.setTextColor(_txtColor);
		_noTextView.setText(message);
		_noTextView.setTextSize(14);
		// It starts GONE so it takes no space until the caller makes it visible for an empty list.
		_noTextView.setVisibility(View.GONE);
		_noTextView.setGravity(Gravity.CENTER);
		((ViewGroup)listView.getParent()).addView(_noTextView);
	    return _noTextView;
	}

	/**
	 * Does nothing, and never calls back, when no view in the activity has focus.
	 */
	public static void hideKeyboard(Activity activity,final IHideKeyboardCallback inputView) {
	    // Check if no view has focus:
	    View view = activity.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
	                Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
	                InputMethodManager.HIDE_NOT_ALWAYS);
	        // The Handler is bound to the calling thread, so this must be called from a thread
	        // with a Looper, normally the UI thread.
	        Handler handler = new Handler(); 
		    // The 500 ms delay gives the keyboard time to close before the callback runs.
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 if (inputView!=null) 
		        		 inputView.onSoftKeyboardHide(); 
		         } 
		    }, 500); 
	    }
	}
	
	/**
	 * Recursively visits all children of a viewGroup
	 * 
	 * @param vgroup the view group
	 */
    public static void enableDisableViewGroupAccessibility(ViewGroup vgroup, boolean enabled) {
        for (int i = 0; i < vgroup.getChildCount(); i++) {
            View view = vgroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                enableDisableViewGroupAccessibility((ViewGroup) view, enabled);
            }
        }
    }
    
    /**
     * Returns -1 when the style has no background or it is not a color. -1 is 0xFFFFFFFF, opaque
     * white, so a real white background cannot be told apart from the fallback.
     */
    public static int GetBackcolorFromStyle(Context context, int resid) {
    	int _backColor=-1;
    	final int[] attrs = new int[] { android.R.attr.background  };
    	final TypedArray ta = context.obtainStyledAttributes(resid, attrs);
    	_backColor = ta.getColor(0, -1);
    	// TypedArray instances are pooled and must be recycled after reading.
    	ta.recycle();    
    	return _backColor;
    }
    
    public static void showGetPro(Context context) {
		// The market: scheme needs an installed store app. Without one, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.APP_PACKAGE_PRO));
		context.startActivity(intent);
    }
    
	/**
	 * Renaming these keys makes existing installs lose the stored flags and fall back to the
	 * default of true.
	 */
	private static final String PREF_SHOW_WIZARD_EXPLANATION = "show_wizard_explanation";	//$NON-NLS-1$
	private static final String PREF_SHOW_WIZARD_WORKOUT_PLAYER_EXPLANATION = "show_wizard_workout_player_explanation";	//$NON-NLS-1$
	private static final String PREF_SHOW_WIZARD_WEARABLE_WORKOUT_PLAYER_EXPLANATION = "show_wizard_wearable_workout_player_explanation";	//$NON-NLS-1$

	/**
	 * Static method to return the status explanation wizard must be shown or not
	 * @param context The application context
	 * @return whether the wizard explanation must be shown or not
	 */
	public static boolean IsShowWizardExplanationNeeded(Context context) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the explanation is shown until it is explicitly set to false.
		return defaultSharedPreferences.getBoolean(PREF_SHOW_WIZARD_EXPLANATION, true);
	}

	/**
	 * Static method to set the status of explanation needed value
	 * @param context The application Context
	 * @param isNeeded the status of explanation wizard must be shown or not
	 */
	public static void setWizardExplanationNeeded(Context context, boolean isNeeded) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// apply() updates the in-memory value at once and writes to disk in the background, so
		// later reads already see the new value.
		sp.edit().putBoolean(PREF_SHOW_WIZARD_EXPLANATION, isNeeded).apply();
	}

	/**
	 * Static method to return the status explanation about the workout player wizard must be shown or not
	 * @param context The application context
	 * @return whether the workout player explanation wizard must be shown or not
	 */
	public static boolean IsShowWizardWorkoutPlayerExplanationNeeded(Context context) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getBoolean(PREF_SHOW_WIZARD_WORKOUT_PLAYER_EXPLANATION, true);
	}

	/**
	 * Static method to set the status of explanation needed value for the workout player
	 * @param context The application Context
	 * @param isNeeded the status of explanation wizard for the workout player be shown or not
	 */
	public static void setWizardWorkoutPlayerExplanationNeeded(Context context, boolean isNeeded) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(PREF_SHOW_WIZARD_WORKOUT_PLAYER_EXPLANATION, isNeeded).apply();
	}

	/**
	 * Static method to return the status explanation about the wearable workout player wizard must be shown or not
	 * @param context The application context
	 * @return whether the workout player explanation for wearable wizard must be shown or not
	 */
	public static boolean IsShowWizardWorkoutPlayerForWearableExplanationNeeded(Context context) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultSharedPreferences.getBoolean(PREF_SHOW_WIZARD_WEARABLE_WORKOUT_PLAYER_EXPLANATION, true);
	}

	/**
	 * Static method to set the status of explanation needed value for the workout player for wearables
	 * @param context The application Context
	 * @param isNeeded the status of explanation wizard for the workout player for wearables be shown or not
	 */
	public static void setWizardWorkoutPlayerForWearableExplanationNeeded(Context context, boolean isNeeded) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(PREF_SHOW_WIZARD_WEARABLE_WORKOUT_PLAYER_EXPLANATION, isNeeded).apply();
	}

	/**
	 * Public settings shared file of the application
	 */
	public static final String PREFERENCES_SETTINGS_NAME = "it.dalrodex.droidBuilding.Settings";

}
