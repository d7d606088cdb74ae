/*
 * Holds settings for opening a database helper: context, optional name, callback, and the wal and
 * ephemeral flags.
 */
package db.config

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

class DatabaseConfig(
    val context: Context,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val wal: Boolean,
    val ephemeral: Boolean
)
