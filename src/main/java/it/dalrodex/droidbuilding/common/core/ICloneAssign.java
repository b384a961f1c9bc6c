/*
 * Declares Clone returning a T and Assign taking a T; implementers define both.
 */
package it.dalrodex.droidbuilding.common.core;

public interface ICloneAssign<T> {
	T Clone();
	void Assign(T other);
}
