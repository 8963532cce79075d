/*
 * Key and value recorded as a tracker user property.
 */
package com.ralnenix.ogkit.tracking.api

data class UserProperty(
        val key: String,
        val value: String
)
