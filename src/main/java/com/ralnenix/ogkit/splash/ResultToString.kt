package com.ralnenix.ogkit.splash

import zh.KeyValue

/**
 * Maps a result pair to the string of its value.
 */
internal object ResultToString : (KeyValue<String, Any?>) -> String  {

    /**
     * A null value gives the string "null", not an empty string.
     */
    override fun invoke(p1: KeyValue<String, Any?>): String =
        p1.value.toString()


}
