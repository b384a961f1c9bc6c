/*
 * Supplies the kilogram and pound units, each built by Load with a full name and an abbreviation
 * taken from string resources. GetKgs and GetLbs look up their unit through GetUm using private
 * IDs. GetUm iterates _cache directly, so any lookup before Load throws NullPointerException.
 */
package it.dalrodex.droidbuilding.common.core.providers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.core.um.KgUnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.LbsUnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnitOfMeasureProvider {

	/**
	 * Private, so callers reach these units only through GetKgs, GetLbs or by passing the same
	 * numbers to GetUm.
	 */
	private static final int ID_UM_LBS=0;
	private static final int ID_UM_KG=1;
	
	private final Context context;
	private List<UnitOfMeasure> _cache;
	

	public UnitOfMeasure GetKgs() {
		return GetUm(ID_UM_KG);
	}

	public UnitOfMeasure GetLbs() {
		return GetUm(ID_UM_LBS);
	}
	
	/**
	 * Returns the first unit whose ID matches, or null for an unknown ID.
	 */
	public UnitOfMeasure GetUm(long id) {
		UnitOfMeasure current=null;
		Iterator<UnitOfMeasure> i = this._cache.iterator();
		while (i.hasNext()) {
			current=i.next();
			if (current.getIdUnitOfMeasure()==id) {
				return current;
			}
		}
		return null;
	}

	public UnitOfMeasureProvider(Context Context) {
		context = Context;
	}
	
	public void Load() {
		_cache = new ArrayList<UnitOfMeasure>();
		_cache.add(new KgUnitOfMeasure(ID_UM_KG,context.getResources().getString(R.string.kilograms),context.getResources().getString(R.string.kg)));
		_cache.add(new LbsUnitOfMeasure(ID_UM_LBS,context.getResources().getString(R.string.pounds),context.getResources().getString(R.string.lbs)));
	}
	
}
