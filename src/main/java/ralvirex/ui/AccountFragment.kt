package ralvirex.ui

/** The account screen the click handlers act on: [RalviRexFragment]. */
typealias AccountFragment = RalviRexFragment
