/*
 * Declares ResetKeys, a no-argument method that returns nothing, for implementers to define.
 */
package it.dalrodex.droidbuilding.common.core.validators;

public interface IResetKeys {
	void ResetKeys();	
}
