/*
 * Tracks selected positions in a SparseBooleanArray and tells an optional listener about each
 * change. toggleSelection adds or removes a position, reports the select or unselect, reports a
 * clear when the last selection goes, and then asks for a dataset refresh. Deselecting deletes the
 * key, so this class only ever stores true values itself.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables;

import android.util.SparseBooleanArray;

public class SelectableController {
	private SparseBooleanArray _selectedItemsIds = new SparseBooleanArray();
	private ISelectableControllerListener _selectableControllerListener;
	
	public interface ISelectableControllerListener{
		public void NotifyDatasetChangedRequired();
		public void ViewSelected(int position);
		public void ViewUnselected(int position);
		public void ClearSelection();
	}
	
	public void setSelectableControllerListener(ISelectableControllerListener listener){
		_selectableControllerListener = listener;
	}
	
	public SparseBooleanArray getSelectedIds(){
		return _selectedItemsIds;
	}
	
	/**
	 * Replaces the map with the given array without telling the listener; later toggles write into
	 * that array.
	 */
	public void setSelectedIds(SparseBooleanArray selectedIds){
		_selectedItemsIds = selectedIds;
	}
	
	public boolean IsSelected(int position){
		return _selectedItemsIds.get(position, false);
	}
	
	public void toggleSelection(int position){
		// get defaults to false, so a position not yet present becomes selected.
		selectView(position, !_selectedItemsIds.get(position));
	}
	
	public void clearSelection(){
		_selectedItemsIds.clear();
		
		// The refresh request goes out before ClearSelection, the reverse of the order selectView
		// uses when the last item is removed.
		if (_selectableControllerListener != null)
			_selectableControllerListener.NotifyDatasetChangedRequired();
		
		if (_selectableControllerListener != null)
			_selectableControllerListener.ClearSelection();
	}

	private void selectView(int position, boolean value) {
		if(value){
			_selectedItemsIds.put(position, value);
			if (_selectableControllerListener != null)
				_selectableControllerListener.ViewSelected(position);
		}else{
			_selectedItemsIds.delete(position);
			if (_selectableControllerListener != null)
				_selectableControllerListener.ViewUnselected(position);
			// When the last position is removed, ClearSelection fires after ViewUnselected and
			// before the refresh request at the end.
			if(getSelectedCount() == 0){
				if (_selectableControllerListener != null)
					_selectableControllerListener.ClearSelection();
			}
		}
			
		if (_selectableControllerListener != null)
			_selectableControllerListener.NotifyDatasetChangedRequired();
	}
	
	/**
	 * Counts only entries that are true, so an array given through setSelectedIds such as {2:true,
	 * 5:false} counts as 1, not 2.
	 */
	public int getSelectedCount() {
		int count = 0;
		int key;
		
		for (int i = 0; i < _selectedItemsIds.size(); i++) {
			key = _selectedItemsIds.keyAt(i);
			if (_selectedItemsIds.get(key)) {
				count ++;
			}
		}
		
		return count;
	}
}
