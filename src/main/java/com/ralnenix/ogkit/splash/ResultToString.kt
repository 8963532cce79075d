package com.ralnenix.ogkit.splash

/**
 * Maps a result pair to the string of its value.
 */
internal object ResultToString : (Map.Entry<String, Any?>) -> String  {

    /**
     * A null value gives the string "null", not an empty string.
     */
    override fun invoke(p1: Map.Entry<String, Any?>): String =
        p1.value.toString()


}
