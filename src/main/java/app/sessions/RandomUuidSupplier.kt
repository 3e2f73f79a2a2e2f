/*
 * Returns a new random UUID on each invoke; RANDOM_UUID holds one shared instance.
 */
package app.sessions

import java.util.UUID

class RandomUuidSupplier : () -> UUID {
    override fun invoke(): UUID {
        return UUID.randomUUID()
    }

    companion object {
        val RANDOM_UUID = RandomUuidSupplier()
    }
}
