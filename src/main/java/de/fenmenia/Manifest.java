package de.fenmenia;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name scoped to the de.fenmenia package prefix.
         */
        public static final String C2D_MESSAGE = "de.fenmenia.permission.C2D_MESSAGE";
    }
}
