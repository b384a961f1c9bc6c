/*
 * Base swipe-list adapter that gives each instance its own SelectableController and narrows
 * getItem to return the entity type T, so subclasses must supply typed items.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

//<T>: Type of Entities handled by the adapter
public abstract class SelectableSwipeAdapter<T> extends BaseSwipeAdapter implements ISelectableAdapter{
	private final SelectableController _controller = new SelectableController();
	@Override
	public abstract T getItem(int position);
	
	@Override
	public SelectableController getSelectionController(){
		return _controller;
	}
	
	protected SelectableSwipeAdapter(){}
}
