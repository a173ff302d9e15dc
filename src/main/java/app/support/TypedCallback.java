package app.support;

/**
 * Declares a type parameter but no methods, so any class can implement it.
 */
public interface TypedCallback<T> {
}
