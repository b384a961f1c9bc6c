/*
 * Validation contract: Validate returns true when the item passes. The shown validators expose the
 * failure reason through getError.
 */
package it.dalrodex.droidbuilding.common.core.validators;

public interface IValidator<T> {
	boolean Validate(T item);
}
