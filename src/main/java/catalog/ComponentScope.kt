package catalog

/** The scope of a screen's body, in which its components (the design system's parts) are laid out. */
interface ComponentScope
