package util

private const val FLAVOR = "internal"

/** Whether this build is the external Play build (as AppUtils.isExternalPlay tells). */
fun isExternalPlay(): Boolean = FLAVOR.equals("externalPlay", ignoreCase = true)
