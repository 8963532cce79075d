/*
 * Supplies Repository.instance.get().count(), cast to int and boxed as an Integer, on each call.
 */
package app.util;

import java.util.List;

import measurement.Repository;

public final class CountSupplier implements ValueSupplier {

    public static final CountSupplier instance = new CountSupplier();

    @Override
    public final Object getValue() {
        List allFlags = Flags.allFlags;
        return (int) Repository.instance.get().count();
    }
}
