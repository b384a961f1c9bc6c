/*
 * Resolves one-rep-max calculators by id through a MaxRepCalcProvider and stores the user's
 * preferred calculator in the app's private shared preferences. Saving is static and writes the
 * calculator id as a long. Loading reads that id back, falling back to an int read, and maps it
 * through the provider.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;

import java.util.List;

public class MaxRepCalcRepository
{
    private final MaxRepCalcProvider maxRepCalcProvider;

    private final Context context;

	private static final String SETTING_MAXREPCALC = "MaxRepCalc";
    
    
	@SuppressLint("CommitPrefEdits")
	public static void SavePreferredMaxRepCalc(Context context, IMaxRepCalc maxRepCalc)
	{
    	// The file name and key must match what LoadPreferredMaxRepCalc reads, or the saved choice
    	// is never found.
    	SharedPreferences preferences = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(SETTING_MAXREPCALC, maxRepCalc.getIdMaxRepCalc());
        // commit writes synchronously, so a load made right after this call sees the new id.
        edit.commit();			
	}
	
	public IMaxRepCalc LoadPreferredMaxRepCalc(Context context)
	{
		long result;
    	SharedPreferences preferences = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
    	try
    	{
    		// getLong throws ClassCastException when the stored value is an int, which sends
    		// control to the int fallback. Both defaults use the Beachle calc.
    		result = preferences.getLong(SETTING_MAXREPCALC, MaxRepCalcProvider.ID_CALC_BEACHLE);
    	}
    	catch (Exception ex)
    	{
    		// Older versions stored the preference as an int
    		result = preferences.getInt(SETTING_MAXREPCALC, MaxRepCalcProvider.ID_CALC_BEACHLE);
    	}
    	// The provider turns the stored or default id into a calculator object.
    	return maxRepCalcProvider.GetCalc(result);
	}
	
	/**
	 * The provider is loaded here, once, before any Find, GetAll or preference lookup goes through
	 * it.
	 */
	public MaxRepCalcRepository(Context context)
	{
		this.maxRepCalcProvider = new MaxRepCalcProvider(context);
		this.maxRepCalcProvider.Load();
		this.context = context;
	}
	
	public IMaxRepCalc Find(long IdMaxRepCalc)
	{
		return this.maxRepCalcProvider.GetCalc(IdMaxRepCalc);
	}
	
	public List<IMaxRepCalc> GetAll()
	{
		return this.maxRepCalcProvider.GetAll();
	}
}
