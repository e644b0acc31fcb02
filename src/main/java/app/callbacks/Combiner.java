package app.callbacks;

import annotation.Marker;

/**
 * Combines an input with a result.
 *
 * @param <TInput>  input object.
 * @param <TResult> result object.
 * @see Combiner#combine(Object, Object)
 */
public interface Combiner<TInput, TResult> {

    /**
     * Combine your input with the current {@code Result}.
     *
     * @param inter  your input.
     * @param result Current {@code Result}.
     * @return the combined input.
     */
    @Marker
    TInput combine(TInput inter, TResult result);

}
