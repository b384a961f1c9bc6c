/*
 * Base RecyclerView adapter that owns a SelectableController and turns item taps into changes of
 * selection mode. onListItemSelect toggles the tapped id, then reports a start when the first item
 * is picked and a stop when the last is dropped. After every accepted tap it also reports
 * IsSelecting.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables;

import android.support.v7.widget.RecyclerView;

public abstract class SelectableRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> implements ISelectableAdapter{
	private final SelectableController _controller = new SelectableController();
	/**
	 * When false, only one item can be selected at a time.
	 */
	private boolean _isMultiSelect;
	/**
	 * Package-private; true while onListItemSelect has left at least one item selected.
	 */
	boolean _isSelecting;
	private ISelectableRecyclerViewAdapterListener _listener;

	public interface ISelectableRecyclerViewAdapterListener{
		public void HasStartSelecting(long objectId);
		public void HasStopSelecting(long objectId);
		public void IsSelecting(long objectId);
	}
	
	@Override
	public SelectableController getSelectionController(){
		return _controller;
	}
	
	public boolean IsMultiSelect(){		return _isMultiSelect;	}
	public void setMultiSelect(boolean value){	_isMultiSelect = value; }
	
	public boolean IsSelecting(){		return _isSelecting;	}
	
	public void setSelectableRecyclerViewAdapterListener(ISelectableRecyclerViewAdapterListener listener){
		_listener = listener;
	}
	
	protected SelectableRecyclerViewAdapter(){
		
	}

	/**
	 * In single-select mode with one item already selected, a tap on another id is ignored, while
	 * a tap on the same id deselects it. For example, with {3} selected, tapping 7 returns early;
	 * tapping 3 empties the selection and fires HasStopSelecting(3). The id is cast to int to
	 * serve as the key.
	 */
	protected void onListItemSelect(long objectId){
		if (!_isMultiSelect && getSelectionController().getSelectedCount() == 1 && !getSelectionController().IsSelected((int) objectId))
			return;
		
		getSelectionController().toggleSelection((int) objectId);
		boolean hasCheckedItems = getSelectionController().getSelectedCount() > 0;

		if (hasCheckedItems && !IsSelecting()) {
			_isSelecting = true;
			if (_listener != null)
				_listener.HasStartSelecting(objectId);
		} else if (!hasCheckedItems && IsSelecting()) {
			_isSelecting = false;
			if (_listener != null)
				_listener.HasStopSelecting(objectId);
		}

		// Fires on every accepted tap, including the ones that just started or stopped selection.
		if (_listener != null)
			_listener.IsSelecting(objectId);
	}
}
