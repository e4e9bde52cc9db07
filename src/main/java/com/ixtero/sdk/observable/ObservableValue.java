package com.ixtero.sdk.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value whose listeners hear each change, with the old and the new value. */
public class ObservableValue<T> {
    /**
     * A listener may add or remove listeners while being called; the running loop keeps the list
     * it started with.
     */
    private final List<ValueListener<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T value;

    public ObservableValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        // The old value is read before the write so listeners get both.
        T oldValue = value;
        value = newValue;
        // Listeners run on the setter's thread and are called even when the new value equals the
        // old.
        for (ValueListener<T> listener : listeners) {
            listener.onChanged(oldValue, newValue);
        }
    }

    public void addListener(ValueListener<T> listener) {
        // A listener equal to one already added is not added again, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ValueListener<T> listener) {
        listeners.remove(listener);
    }

    /** Listeners implement onChanged or, for red points, onRedPointsChanged. */
    public interface ValueListener<T> {
        /**
         * Forwards to onRedPointsChanged; a listener that overrides neither hears nothing.
         */
        default void onChanged(T oldValue, T newValue) {
            onRedPointsChanged(oldValue, newValue);
        }

        default void onRedPointsChanged(T oldValue, T newValue) {
        }
    }
}
