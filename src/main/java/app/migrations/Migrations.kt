package app.migrations

import androidx.datastore.core.DataMigration
import app.storage.MigrationScope

/**
 * Runs [migrations] over the data of [scope] in one update: each migration that wants to migrate
 * the data so far does so. Then the clean-ups of the migrations that ran are called; a failed
 * clean-up is thrown after all of them were tried (others are added as suppressed).
 */
@Suppress("UNCHECKED_CAST")
suspend fun runMigrations(migrations: List<*>, scope: MigrationScope) {
    val cleanUps = mutableListOf<DataMigration<Any?>>()
    scope.updateData { startingData ->
        var data = startingData
        for (migration in migrations as List<DataMigration<Any?>>) {
            // Each migration sees the data as the earlier ones left it, so the order of the list
            // matters.
            if (migration.shouldMigrate(data)) {
                cleanUps.add(migration)
                data = migration.migrate(data)
            }
        }
        data
    }
    // Clean-ups run only after updateData has returned. If it throws, none of them run.
    var failure: Throwable? = null
    for (migration in cleanUps) {
        try {
            migration.cleanUp()
        } catch (e: Throwable) {
            if (failure == null) failure = e else failure.addSuppressed(e)
        }
    }
    failure?.let { throw it }
}
