/*
 * Supplies a two-page pager with a percentage table page and a custom percentage page, both built
 * for the unit of measure loaded by id from the repository. When a page's fragment asks to slide,
 * the adapter forwards a from/to page pair to the registered listener. It keeps the last fragment
 * created for each page, so the host can reach it through the getters. Each getter returns null
 * until getItem has run for that position.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.IPercentageViewSlideListener;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.OneRmPercentagesCustomFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.OneRmPercentagesTableFragment;

public class OneRmPercentagesFragmentPagerAdapter extends FragmentPagerAdapter{
	/**
	 * Must agree with the length of tabTitles and with the cases in getItem; raising it alone
	 * would make getItem return null and getPageTitle throw.
	 */
	private final int PAGE_COUNT = 2;
	private final String[] tabTitles;
	private final long idUm;
	private final Context context;
	private OneRmPercentagesTableFragment percentageTableFragment;
	private OneRmPercentagesCustomFragment percentageCustomFragment;
	private IPagerAdapterSlideListener _listener;
	
	/**
	 * fPos is the page asking to move and toPos is the page to show.
	 */
	public interface IPagerAdapterSlideListener{
		public void RequireSlide(int fPos, int toPos);
	}
	
	public OneRmPercentagesTableFragment getPercentageTableFragment(){
		return percentageTableFragment;
	}
	
	public OneRmPercentagesCustomFragment getPercentageCustomFragment(){
		return percentageCustomFragment;
	}
	
	/**
	 * Only the id is stored here; the unit is looked up each time getItem builds a page.
	 */
	public OneRmPercentagesFragmentPagerAdapter(Context context, FragmentManager fm, long IdUm) {
		super(fm);
		this.context = context;
		this.idUm = IdUm;
		// Title order matches the page order: 0 is the table and 1 is the custom view.
		tabTitles = new String[] { context.getString(R.string.table), context.getString(R.string.custom) };
	}
	
	public void setListener(IPagerAdapterSlideListener listener){
		_listener = listener;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any position other than 0 or 1.
		Fragment fragment = null;
		UnitOfMeasure um;
		
		switch(position){
		case 0:
			um = RepositoryProvider.getUnitOfMeasureRepository(context).Find(this.idUm);
        	percentageTableFragment = OneRmPercentagesTableFragment.getInstance(um);
        	percentageTableFragment.setSlideListener(new IPercentageViewSlideListener(){

				@Override
				public void RequireSlide() {
					// The listener may be set late or never, so it is checked at the moment of the
					// request; the table page asks to move from 0 to 1.
					if(_listener != null)
						_listener.RequireSlide(0, 1);
				}
        		
        	});
        	fragment = percentageTableFragment;
        	break;
		case 1:
        	um = RepositoryProvider.getUnitOfMeasureRepository(context).Find(this.idUm);
        	percentageCustomFragment = OneRmPercentagesCustomFragment.getInstance(um);
        	percentageCustomFragment.setSlideListener(new IPercentageViewSlideListener(){

				@Override
				public void RequireSlide() {
					// The custom page asks to move back from 1 to 0.
					if(_listener != null)
						_listener.RequireSlide(1, 0);
				}
        		
        	});
        	fragment = percentageCustomFragment;
        	break;
        }
		
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// A position above 1 throws ArrayIndexOutOfBoundsException.
		return tabTitles[position];
	}
}
