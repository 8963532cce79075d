package talritro

import environment.Environment

/**
 * One shop (tenant) of the country picker: its environment, and whether it is the current one.
 */
data class TalriTroItem(val environment: Environment, val isCurrent: Boolean)
