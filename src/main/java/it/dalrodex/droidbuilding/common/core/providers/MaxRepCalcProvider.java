/*
 * Holds the eight max-rep calculators, each built with a fixed ID constant and a display name read
 * from the Context's string resources. Load must run before GetAll or GetCalc. Until then GetAll
 * returns null, and GetCalc throws NullPointerException because it iterates that null list.
 * IsLoaded reports whether Load has run. GetCalc finds a calculator by scanning the list for a
 * matching ID.
 */
package it.dalrodex.droidbuilding.common.core.providers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.core.calc.BeachleMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.BrzyckyMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.EpleyMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.LanderMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.LombardiMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.MayhewEtAlMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.OConnerEtAlMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.WathenMaxRepCalc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaxRepCalcProvider {
	/**
	 * IDs handed to each calculator in Load; callers pass these values to GetCalc, which matches
	 * them against getIdMaxRepCalc.
	 */
	public static final int ID_CALC_BEACHLE=0;
	public static final int ID_CALC_BRZYCKY=1;
	public static final int ID_CALC_EPLEY=2;
	public static final int ID_CALC_LANDER=3;
	public static final int ID_CALC_LOMBARDI=4;
	public static final int ID_CALC_MAYHEW=5;
	public static final int ID_CALC_OCONNER=6;
	public static final int ID_CALC_WATHEN=7;
	
	private final Context context;
	/**
	 * Null until Load runs; IsLoaded tests exactly this.
	 */
	private List<IMaxRepCalc> _cache;

	public boolean IsLoaded() {
		return _cache!=null;
	}


	/**
	 * Linear search that returns the first calculator whose ID equals the argument, or null when
	 * none matches, for example for 8 or -1.
	 */
	public IMaxRepCalc GetCalc(long IdMaxRepCalc) {
		IMaxRepCalc current=null;
		Iterator<IMaxRepCalc> i = this.GetAll().iterator();
		while (i.hasNext()) {
			current=i.next();
			if (current.getIdMaxRepCalc()==IdMaxRepCalc) {
				return current;
			}
		}
		return null;
	}
	
	public List<IMaxRepCalc> GetAll() {
		return _cache;
	}
	
	public MaxRepCalcProvider(Context Context) {
		context = Context;
	}
	
	/**
	 * Builds a fresh list on every call, so calling it again replaces the earlier calculator
	 * instances rather than adding duplicates.
	 */
	public void Load() {
		_cache = new ArrayList<IMaxRepCalc>();
		_cache.add(new BeachleMaxRepCalc(ID_CALC_BEACHLE,context.getResources().getString(R.string.beachle)));
		_cache.add(new BrzyckyMaxRepCalc(ID_CALC_BRZYCKY,context.getResources().getString(R.string.brzycky)));
		_cache.add(new EpleyMaxRepCalc(ID_CALC_EPLEY,context.getResources().getString(R.string.epley)));
		_cache.add(new LanderMaxRepCalc(ID_CALC_LANDER,context.getResources().getString(R.string.lander)));
		_cache.add(new LombardiMaxRepCalc(ID_CALC_LOMBARDI,context.getResources().getString(R.string.lombardi)));
		_cache.add(new MayhewEtAlMaxRepCalc(ID_CALC_MAYHEW,context.getResources().getString(R.string.mayhew_et_al)));
		_cache.add(new OConnerEtAlMaxRepCalc(ID_CALC_OCONNER,context.getResources().getString(R.string.oconner_et_al)));
		_cache.add(new WathenMaxRepCalc(ID_CALC_WATHEN,context.getResources().getString(R.string.wathen)));
	}
}
