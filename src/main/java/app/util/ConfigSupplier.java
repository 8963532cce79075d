/*
 * Supplies the current records() of Repository.instance.get() each time getValue is called.
 */
package app.util;

import java.util.List;

import measurement.Repository;

public final class ConfigSupplier implements ValueSupplier {

    public static final ConfigSupplier instance = new ConfigSupplier();

    @Override
    public final Object getValue() {
        List allFlags = Flags.allFlags;
        return Repository.instance.get().records();
    }
}
