/*
 * Lets an adapter expose the SelectableController that tracks which of its positions are selected.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables;

public interface ISelectableAdapter<T> {
	public SelectableController getSelectionController();
}
