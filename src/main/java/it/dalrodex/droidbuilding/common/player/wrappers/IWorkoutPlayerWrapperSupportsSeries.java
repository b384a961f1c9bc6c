/*
 * Gives a wrapper's series index within its workout and that workout's series count.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

public interface IWorkoutPlayerWrapperSupportsSeries
{
	int getSerieIndex();

	int getWorkoutSerieCount();
}
