package com.ralnenix.ogkit.ui.compose

import java.util.UUID

/**
 * Returns a fresh random UUID on each call, which Dialog uses to seed rememberSaveable.
 */
internal object RandomUuidFactory : () -> UUID {
    override fun invoke(): UUID = UUID.randomUUID()
}
