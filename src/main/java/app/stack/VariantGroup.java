/*
 * Holds a fallback GroupSpec, a flags value and a variant list exactly as given at construction;
 * it has no selection logic of its own.
 */
package app.stack;

import androidx.fragment.app.u_2;

import java.util.ArrayList;
import java.util.List;

import app.model.GroupSpec;
import app.model.GroupSpecVariant;

public final class VariantGroup extends u_2 {
    public final GroupSpec fallback;
    public final int flags;
    public final List<GroupSpecVariant> variants;

    public VariantGroup(GroupSpec fallback, int flags, ArrayList variants) {
        this.fallback = fallback;
        this.flags = flags;
        this.variants = variants;
    }
}
