package db.config

import android.content.Context

/**
 * When ephemeral is set, the name may be null.
 */
class DatabaseConfig(
    val context: Context,
    val name: String?,
    val callback: CallbackHolder,
    val wal: Boolean,
    val ephemeral: Boolean
)
