/*
 * Adds a preview cursor to the chrono player: an index into the GUID list that steps forward and
 * back without moving the player. GoAhead and both MoveTo overloads snap the cursor back to the
 * current index, and GoAheadFromPreviewPosition moves the player to the previewed item. Each
 * cursor change within the list is reported to the preview listener.
 */
package it.dalrodex.droidbuilding.common.player;

import android.content.Context;

import it.dalrodex.droidbuilding.common.player.wrappers.IExerciseProvider;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;

public class ChronoWorkoutPlayerWithPreview extends ChronoWorkoutPlayer {

	/**
	 * Stays 0, the int default, until the first sync with the current index.
	 */
	private int _currentPreviewGuidIndex;

	private IChronoWorkoutPlayerWithPreviewListener _listener;

	/**
	 * The listener goes to the base class too, so it also receives chrono and session events.
	 */
	public void setListener(IChronoWorkoutPlayerWithPreviewListener listener){
		super.setListener(listener);
		_listener = listener;
	}

	public IWorkoutPlayerWrapper getCurrentPreviewItem(){
		return ((_currentPreviewGuidIndex >= 0) && (_currentPreviewGuidIndex <= (_guidItems.size() - 1)))? _items.getItemByGUID(_guidItems.get(_currentPreviewGuidIndex)) : null;
	}

	public int getCurrentPreviewGuidIndex(){
		return _currentPreviewGuidIndex;
	}

	public String getCurrentPreviewGuid(){
		return _guidItems.get(_currentPreviewGuidIndex);
	}

	public boolean IsPreviewActive(){return (getCurrentPreviewGuidIndex() != getCurrentGuidIndex());}

	public boolean IsPreviewFirstItem(){
		return _currentPreviewGuidIndex == 0;
	}

	public boolean IsPreviewLastItem(){
		return _currentPreviewGuidIndex == (_guidItems.size() - 1);
	}

	public ChronoWorkoutPlayerWithPreview(Context context, IExerciseProvider exerciseProvider) {
		super(context, exerciseProvider);
	}

	@Override
	public void GoAhead() {
		super.GoAhead();

		setCurrentPreviewGuidIndex(getCurrentGuidIndex());
	}

	@Override
	public boolean MoveTo(String guid) {
		// The cursor is resynced even when the move fails, so it returns to the current item.
		boolean res = super.MoveTo(guid);

		setCurrentPreviewGuidIndex(getCurrentGuidIndex());

		return res;
	}

	@Override
	public boolean MoveTo(int index_zeroBased) {
		boolean res = super.MoveTo(index_zeroBased);

		setCurrentPreviewGuidIndex(getCurrentGuidIndex());

		return res;
	}

	@Override
	public void PauseChrono() {
		super.PauseChrono();
	}

	public void GoAheadFromPreviewPosition(){

		if (_currentPreviewGuidIndex <= (_guidItems.size() - 1)){
			// This class's MoveTo, so the cursor then follows the new current index.
			MoveTo(getCurrentPreviewGuid());
		}
	}

	public void MovePreviewNext(){
		if (_currentPreviewGuidIndex < (_guidItems.size())){
			setCurrentPreviewGuidIndex(_currentPreviewGuidIndex + 1); 
		}
	}

	public void MovePreviewPrevious(){
		if (_currentPreviewGuidIndex > 0){
			setCurrentPreviewGuidIndex(_currentPreviewGuidIndex - 1);
		}
	}

	public void MovePreviewOnCurrent(){
		setCurrentPreviewGuidIndex(getCurrentGuidIndex());
	}

	/**
	 * The index is stored before notifying, so a listener reading the getters sees the new value;
	 * no notice is sent for an index past the last item.
	 */
	private void setCurrentPreviewGuidIndex(int index){
		_currentPreviewGuidIndex = index;

		if (_listener != null && (_currentPreviewGuidIndex <= (_guidItems.size() - 1)))
			_listener.onPreviewMove(_guidItems.get(_currentPreviewGuidIndex), getCurrentPreviewItem());
	}
}
