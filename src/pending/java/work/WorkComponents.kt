package work

import android.content.Context
import android.view.View

import androidx.work.impl.WorkDatabase

import session.ChatSession

import java.util.ArrayList

import config.WorkConfig
import preferences.WorkSpecStore
import progress.ProgressTracker
import workers.WorkerProvider

/**
 * Holds eight values: either eight views, or the parts used to set up a unit of work.
 */
class WorkComponents {
    /**
     * These fields hold either views or work parts depending on the constructor used, so callers
     * must cast to the type they expect.
     */
    val config: Any?

    val progressTracker: Any?

    val workDatabase: Any?

    val workSpecDao: Any?

    val workerFactory: Any?

    val workQueue: Any?

    val applicationContext: Any?

    var cache: Any? = null

    /**
     * Stores the views, in order, as [config], [progressTracker], [workerFactory],
     * [workDatabase], [workSpecDao], [workQueue], [applicationContext] and [cache].
     */
    constructor(
        first: View?,
        second: View?,
        third: View?,
        fourth: View?,
        fifth: View?,
        sixth: View?,
        seventh: View?,
        eighth: View?
    ) {
        // The views are stored by position, so the third view lands in workerFactory and the
        // fourth in workDatabase, not in declaration order.
        config = first
        progressTracker = second
        workerFactory = third
        workDatabase = fourth
        workSpecDao = fifth
        workQueue = sixth
        applicationContext = seventh
        // Unlike the other fields, cache stays writable and may be replaced after construction.
        cache = eighth
    }

    /**
     * Keeps the given parts and the application context of [context],
     * and starts [cache] as a new [ChatSession] made with 16.
     */
    constructor(
        context: Context,
        configuration: WorkConfig,
        progressTracker: ProgressTracker,
        workerFactory: WorkerProvider,
        workDatabase: WorkDatabase,
        workSpecDao: WorkSpecStore,
        workQueue: ArrayList<Any?>
    ) {
        // Keeping the application context rather than the given one avoids holding an activity or
        // service beyond its lifetime.
        this.applicationContext = context.applicationContext
        config = configuration
        this.progressTracker = progressTracker
        this.workerFactory = workerFactory
        this.workDatabase = workDatabase
        this.workSpecDao = workSpecDao
        this.workQueue = workQueue
        // Every instance built this way starts with its own empty session, so nothing cached is
        // shared between instances.
        cache = ChatSession<Any?>(16)
    }
}
