/*
 * Represents a value that may or may not be present. The static factories choose between an absent
 * subclass and a present subclass, and every query, fallback, set view and mapping is abstract,
 * left for those subclasses to implement.
 */
package com.naver.ads.internal.video;

import java.io.Serializable;
import java.util.Set;

@TypeMarker
@Compatible(serializable = true)
public abstract class Optional<T> implements Serializable {

    public static <T> Optional<T> empty() {
        return AbsentOptional.instance();
    }

    public static <T> Optional<T> of(T value) {
        // Unlike fromNullable, the argument first passes through NullChecks.checkNotNull, so a
        // null value is not turned into an empty result here.
        return new PresentOptional<>(NullChecks.checkNotNull(value));
    }

    public static <T> Optional<T> fromNullable(T nullableValue) {
        return nullableValue == null ? empty() : new PresentOptional<>(nullableValue);
    }

    public abstract boolean isPresent();

    public abstract T get();

    public abstract T or(T defaultValue);

    @MethodMarker
    public abstract T or(ValueSupplier<? extends T> supplier);

    public abstract T orNull();

    public abstract Set<T> asSet();

    public abstract <V> Optional<V> transform(Mapper<? super T, V> function);

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();

    public abstract Optional<T> or(Optional<? extends T> secondChoice);

    @MethodMarker
    public static <T> Iterable<T> presentInstances(final Iterable<? extends Optional<? extends T>> optionals) {
        NullChecks.checkNotNull(optionals);
        // The argument is checked here, before PresentInstancesIterable wraps it.
        return new PresentInstancesIterable(optionals);
    }

    public static final long SERIAL_VERSION = 0L;
}
