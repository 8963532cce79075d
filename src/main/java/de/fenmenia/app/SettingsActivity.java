/*
 * Settings screen on the first-level base activity with layout id 0, plus a public static
 * Companion instance.
 */
package de.fenmenia.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsActivity extends FenmeniaAppFirstLevelActivity {

    public final static Companion companion = new Companion(null);

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public final static class Companion {
        private Companion() {

        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultMarker) {
            this();
        }
    }
}
