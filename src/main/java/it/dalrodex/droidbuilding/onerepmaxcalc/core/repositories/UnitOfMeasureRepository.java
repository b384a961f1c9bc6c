/*
 * Resolves units of measure through a UnitOfMeasureProvider and keeps the user's preferred unit id
 * in the app's private shared preferences. The constructor loads the provider and sets the shared
 * static default to the kilogram unit's id. That default is then used whenever no readable
 * preference exists. Save, load and InitDefaultConfig all use the same preference file and key.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import it.dalrodex.droidbuilding.common.core.providers.UnitOfMeasureProvider;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;

public class UnitOfMeasureRepository
{
    private final UnitOfMeasureProvider unitOfMeasureProvider;

    private final Context context;

	public static final String PREF_MEASUREUNIT = "MeasureUnit";
	/**
	 * This is static and mutable: it is 0 until the first instance is built, after which every
	 * constructor overwrites it with the kilogram id.
	 */
	public static long PREF_MEASUREUNIT_DEFAULT = 0;
    
	@SuppressLint("CommitPrefEdits")
	public void SavePreferredUnitOfMeasure(UnitOfMeasure um)
	{
    	SharedPreferences preferences = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(PREF_MEASUREUNIT, um.getIdUnitOfMeasure());
        edit.commit();			
	}
	
	public UnitOfMeasure LoadPreferredUnitOfMeasure()
	{
		long result = UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT;
    	SharedPreferences preferences = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
    	try
    	{
    		// The default applies when the key is absent. A value stored as an int makes getLong
    		// throw, which moves control to the int read below.
    		result = preferences.getLong(PREF_MEASUREUNIT, UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT);
    	}
    	catch (Exception ex)
    	{
    		// Older versions stored the preference as an int
    		try
    		{
    			// If the int read also fails, the kilogram default is used, so loading always
    			// resolves to some id.
    			result = preferences.getInt(PREF_MEASUREUNIT, (int)UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT);
    		}
    		catch (Exception ex2)
    		{
    			result = UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT;
    		}
    	}
    	return unitOfMeasureProvider.GetUm(result);
	}
	
	/**
	 * Overwrites any stored preference with the kilogram id, so this should run only after
	 * construction has set the default.
	 */
	public void InitDefaultConfig()
	{
    	SharedPreferences preferences = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(PREF_MEASUREUNIT, UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT);
        edit.commit();			
	}
	
	public UnitOfMeasureRepository(Context context)
	{
		this.unitOfMeasureProvider = new UnitOfMeasureProvider(context);
		this.unitOfMeasureProvider.Load();
		this.context = context;
    	// The default is set after the provider is loaded, because GetKgs needs the provider's
    	// data.
    	UnitOfMeasureRepository.PREF_MEASUREUNIT_DEFAULT = this.unitOfMeasureProvider.GetKgs().getIdUnitOfMeasure();
	}
	
	public UnitOfMeasure GetKgs()
	{
		return this.unitOfMeasureProvider.GetKgs();
	}
	
	public UnitOfMeasure GetLbs()
	{
		return this.unitOfMeasureProvider.GetLbs();
	}
	
	public UnitOfMeasure Find(long idUm)
	{
		return this.unitOfMeasureProvider.GetUm(idUm);
	}
}
