/*
 * Turns a payload plus an integer kind into a no-argument function. invoke switches on kind, casts
 * the payload to the type that case expects and runs that case's action, so a payload of the wrong
 * type throws ClassCastException at the cast. Kind 0 is the largest case: it gathers class path
 * roots, opening each jar through its manifest URL and reading the zip end record, any Zip64
 * records and the central directory into an indexed ZipFileSystem. Other kinds build a database
 * helper, reset scheduled jobs, build serial descriptors or forward the payload to a library
 * helper. Every unlisted kind loads all English words.
 */
package app.task

import android.app.job.JobScheduler
import androidx.navigation.NavBackStackEntry
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.room.paging.CommonLimitOffsetImpl
import app.billing.db.DictionaryDaoImpl
import com.startapp.sdk.internal.nb
import dbhelper.DatabaseConfig
import dbhelper.DatabaseHelper
import dbprovider.AppDatabaseProvider
import descriptors.DescriptorBuilder
import dictionary.ui.EnglishViewModel
import fileio.FileSystemBase
import fileio.PathRef
import fileio.ZipBuffers
import fileio.ZipFileSystem
import fileutil.FileUtils
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable
import jobs.JobHelper
import jobs.NotificationHelper
import lambdas.IndexedLambda
import owner.LifecycleObserver
import owner.LifecycleOwner
import reflection.Plugin
import resourcefilter.ResourceFilter
import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity
import prisavo.com.dictionary.offline.ui.main.MainActivity
import serial.ContextHolder
import serialdesc.ContextDescriptor
import serialdesc.Descriptor
import serialdesc.DescriptorImpl
import serialdesc.PolymorphicKinds
import serialdesc.StructureKinds
import primitive.arrays.ProviderFactory
import serializers.SingletonSerializer
import work.ScheduleDao
import workext.ExtensionHelper
import workrunner.WorkScheduler
import workrunner.WorkTask
import workrunner.WorkerParams

/**
 * Both fields are set at construction and read only in invoke, so every call on one instance runs
 * the same case on the same payload.
 */
class TaskDispatcher(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Cases run only for their side effects return Unit, so every call yields a value.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // The payload supplies both the class loader to search and the file system used to
            // open every directory and jar found.
            val source = payload as ClasspathSource
            val classLoader = source.classLoader
            val fileSystem = source.fileSystem

            // Plain directories on the class path.
            val dirRoots = ArrayList<Pair<FileSystemBase, PathRef>>()
            // Each URL returned for the empty resource name is kept only when its protocol is
            // file, and is then turned into a local path.
            for (url in Collections.list(classLoader.getResources(""))) {
                val root = if (url.protocol != "file") {
                    null
                } else {
                    Pair(fileSystem, FileUtils.toPath(File(url.toURI())))
                }
                if (root != null) {
                    dirRoots.add(root)
                }
            }

            // Jar files on the class path, found through their manifests.
            val jarRoots = ArrayList<Pair<FileSystemBase, PathRef>>()
            // Each jar that holds a manifest reports one URL here, so each such jar is opened
            // once.
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val text = url.toString()
                var root: Pair<FileSystemBase, PathRef>? = null
                // Only URLs that start with jar:file: and contain a ! are handled; any other URL
                // leaves root null and is skipped.
                if (text.startsWith("jar:file:")) {
                    val separator = text.lastIndexOf("!")
                    if (separator != -1) {
                        // substring(4, separator) drops the leading jar: and everything from the
                        // last !, so jar:file:/a/b.jar!/META-INF/MANIFEST.MF gives file:/a/b.jar.
                        val jarPath = FileUtils.toPath(File(URI.create(text.substring(4, separator))))
                        // The handle is closed on both paths: the catch below closes it before
                        // rethrowing, and the success path closes it after the index is built.
                        val handle = fileSystem.openReadOnly(jarPath)
                        val zipFileSystem = try {
                            // An end record is at least 22 bytes, so the search starts where a
                            // record with an empty comment would begin; a shorter file cannot be a
                            // zip.
                            var offset = handle.size() - 22
                            if (offset < 0L) {
                                throw IOException("not a zip: size=" + handle.size())
                            }
                            // The end record is searched backwards through at most 64 KiB.
                            val scanLimit = Math.max(offset - 65536L, 0L)
                            var record: EndRecord
                            var commentLength: Int
                            while (true) {
                                // Each candidate offset opens a fresh buffered source, closed in
                                // the finally block whether or not the signature matches.
                                val input = ZipBuffers.buffer(handle.source(offset))
                                try {
                                    // End of central directory signature.
                                    if (input.readIntLe() == 101010256) {
                                        val diskNumber = input.readShortLe().toInt() and 0xffff
                                        val diskWithCentralDirectory = input.readShortLe().toInt() and 0xffff
                                        val entryCount = (input.readShortLe().toInt() and 0xffff).toLong()
                                        // The entry count on this disk must equal the total count
                                        // and both disk numbers must be 0, so split archives are
                                        // rejected.
                                        if (entryCount != (input.readShortLe().toInt() and 0xffff).toLong() ||
                                            diskNumber != 0 ||
                                            diskWithCentralDirectory != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the four-byte central directory size; entries are
                                        // later read by count instead.
                                        input.skip(4L)
                                        // Masked to an unsigned 32-bit value, so offsets of 2 GiB
                                        // or more are not read as negative.
                                        val centralDirectoryOffset = input.readIntLe().toLong() and 0xffffffffL
                                        commentLength = input.readShortLe().toInt() and 0xffff
                                        record = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                        // Reads past the comment; only its length is kept.
                                        input.readString(commentLength.toLong())
                                        break
                                    }
                                } finally {
                                    input.close()
                                }
                                offset--
                                if (offset < scanLimit) {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                            }

                            // A Zip64 locator, when present, occupies the 20 bytes right before
                            // the end record; if it would start at offset 0 or earlier the check
                            // is skipped.
                            val locatorOffset = offset - 20
                            if (locatorOffset > 0L) {
                                ZipBuffers.buffer(handle.source(locatorOffset)).use { locator ->
                                    // Zip64 end of central directory locator signature.
                                    if (locator.readIntLe() == 117853008) {
                                        val diskWithZip64Record = locator.readIntLe()
                                        val zip64RecordOffset = locator.readLongLe()
                                        // The locator's total disk count must be 1 and the Zip64
                                        // record must sit on disk 0.
                                        if (locator.readIntLe() != 1 || diskWithZip64Record != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        ZipBuffers.buffer(handle.source(zip64RecordOffset)).use { zip64 ->
                                            val signature = zip64.readIntLe()
                                            if (signature != 101075792) {
                                                throw IOException(
                                                    "bad zip: expected " + ZipReader.toHex(101075792) +
                                                        " but was " + ZipReader.toHex(signature),
                                                )
                                            }
                                            // Skips the record's 8-byte size and its two 2-byte
                                            // version fields to reach the disk numbers.
                                            zip64.skip(12L)
                                            val diskNumber = zip64.readIntLe()
                                            val diskWithCentralDirectory = zip64.readIntLe()
                                            val entryCount = zip64.readLongLe()
                                            if (entryCount != zip64.readLongLe() ||
                                                diskNumber != 0 ||
                                                diskWithCentralDirectory != 0
                                            ) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the 8-byte central directory size.
                                            zip64.skip(8L)
                                            val centralDirectoryOffset = zip64.readLongLe()
                                            // The Zip64 count and offset replace the 32-bit ones,
                                            // while the comment length from the ordinary end
                                            // record is kept.
                                            record = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                        }
                                    }
                                }
                            }

                            val entries = ArrayList<ZipEntryInfo>()
                            ZipBuffers.buffer(handle.source(record.centralDirectoryOffset)).use { input ->
                                var index = 0L
                                // All entryCount entries are read in sequence, even though only
                                // some are kept.
                                while (index < record.entryCount) {
                                    val entry = ZipReader.readEntry(input)
                                    // Every entry's local header must lie before the central
                                    // directory; one bad entry fails the whole jar.
                                    if (entry.offset >= record.centralDirectoryOffset) {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    // Entries that ResourceFilter rejects are left out of the
                                    // index, so the zip file system cannot see them.
                                    if (ResourceFilter.accepts(entry.path)) {
                                        entries.add(entry)
                                    }
                                    index++
                                }
                            }
                            ZipFileSystem(jarPath, fileSystem, ZipReader.buildIndex(entries))
                        } catch (e: Throwable) {
                            try {
                                handle.close()
                            } catch (closeError: Throwable) {
                                // A failure while closing is attached to the original error rather
                                // than replacing it.
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        // A failure to close is ignored once the index has been read.
                        try {
                            handle.close()
                        } catch (ignored: Throwable) {
                        }
                        // Each jar gets its own zip file system, mounted at ClasspathSource.ROOT.
                        root = Pair(zipFileSystem, ClasspathSource.ROOT)
                    }
                }
                if (root != null) {
                    jarRoots.add(root)
                }
            }
            // Jar roots come before directory roots in the result; with no matching URLs the list
            // is empty.
            jarRoots + dirRoots
        }

        // Copies the view model's adsHidden flag onto the activity and returns Unit.
        1 -> (payload as MainActivity).run {
            setAdsHidden(ttsViewModel.adsHidden)
            Unit
        }

        // Returns an iterator that walks the payload array itself.
        2 -> (payload as Array<Any?>).iterator()

        3 -> {
            val owner = payload as LifecycleOwner
            // The observer wraps the same owner whose lifecycle it is passed to.
            owner.lifecycle.a(
                LifecycleObserver(owner),
            )
            Unit
        }

        4 -> {
            val config = payload as DatabaseConfig
            val dbName = config.name
            // Only a named database with useNoBackupDirectory set is placed under noBackupFilesDir
            // by absolute path; otherwise the name, possibly null, is passed unchanged. Either way
            // write-ahead logging is set after the helper is built.
            if (dbName != null && config.useNoBackupDirectory) {
                val file = File(config.context.noBackupFilesDir, dbName)
                DatabaseHelper(
                    config.context,
                    file.absolutePath,
                    AppDatabaseProvider(11),
                    config.callback,
                    config.allowDataLossOnRecovery,
                )
            } else {
                DatabaseHelper(
                    config.context,
                    dbName,
                    AppDatabaseProvider(11),
                    config.callback,
                    config.allowDataLossOnRecovery,
                )
            }.also { it.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled) }
        }

        // Returns the payload unchanged.
        5 -> payload

        6 -> {
            (payload as androidx.lifecycle.i_2).b = null
            Unit
        }

        // This case and kinds 8 to 16 and 20 to 23 only cast the payload and pass it to a static
        // member of the named class, returning whatever that member returns.
        7 -> androidx.lifecycle.n0_2.g(payload as androidx.lifecycle.C0_2)

        8 -> androidx.navigation.NavBackStackEntry.a(payload as NavBackStackEntry)

        9 -> androidx.navigation.fragment.NavHostFragment.h(payload as androidx.navigation.fragment.NavHostFragment)

        10 -> androidx.navigation.internal.NavDestinationImpl.b(payload as String)

        11 -> RoomDatabase.d(payload as Runnable)

        12 -> RoomDatabase.b(payload as Callable<*>)

        13 -> androidx.room.SharedSQLiteStatement.a(payload as SharedSQLiteStatement)

        14 -> androidx.room.coroutines.AndroidSQLiteDriverConnectionPool.a(
            payload as AndroidSQLiteDriverConnectionPool,
        )

        15 -> androidx.room.paging.CommonLimitOffsetImpl.a(payload as CommonLimitOffsetImpl)

        16 -> com.startapp.sdk.internal.b7.a(payload as nb)

        17 -> {
            // Runs the task through ExtensionHelper and returns Unit, dropping any result.
            ExtensionHelper.execute(payload as WorkTask)
            Unit
        }

        18 -> {
            with(payload as WorkerParams) {
                val db = database
                val parentId = schedulers
                // On API level 34 and above, cancelAll is called on the NotificationHelper for
                // this context before jobs are touched.
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    NotificationHelper.forContext(context).cancelAll()
                }
                val scheduler = context.getSystemService("jobscheduler") as JobScheduler
                // Each pending job is cancelled by its id; a null result from pendingJobs skips
                // this step.
                JobHelper.pendingJobs(context, scheduler)?.forEach { job ->
                    JobHelper.cancel(scheduler, (job as android.app.job.JobInfo).id)
                }
                (db.l() as ScheduleDao).resetScheduledState()
                // Scheduling runs last, after pending jobs are cancelled and the scheduled state
                // is reset.
                WorkScheduler.schedule(configuration, db, parentId)
            }
            Unit
        }

        // Finishes the activity; the case's value is whatever finish returns.
        19 -> (payload as DatabaseSetupActivity).run {
            finish()
        }

        20 -> okhttp3.internal.connection.ConnectPlan.b(
            payload as okhttp3.Handshake,
        )

        21 -> okhttp3.internal.http2.Http2Connection.n(payload as okhttp3.internal.http2.Http2Connection)

        22 -> okhttp3.internal.ws.RealWebSocket.a(payload as okhttp3.internal.ws.RealWebSocket)

        23 -> okhttp3.internal.ws.RealWebSocket.b(payload as okhttp3.internal.ws.WebSocketWriter)

        24 -> {
            val holder = payload as ContextHolder
            // Builds an open polymorphic descriptor with no element descriptors, whose builder is
            // an IndexedLambda over the holder, then pairs it with the holder's base class.
            val descriptor = DescriptorBuilder.build(
                "p5.e",
                PolymorphicKinds.OPEN,
                arrayOf<Descriptor>(),
                IndexedLambda(holder, 20),
            )
            ContextDescriptor(descriptor, holder.baseClass)
        }

        // Only the first element is used; an empty list throws IndexOutOfBoundsException and a
        // first element that is not a Plugin throws ClassCastException.
        25 -> ((payload as java.util.ArrayList<*>)[0] as Plugin).resolve()

        26 -> with(payload as DescriptorImpl) {
            // Combines the descriptor with its own type parameter descriptors.
            ProviderFactory.combine(this, typeParameterDescriptors)
        }

        // Builds an object-kind descriptor with no element descriptors, whose builder is an
        // IndexedLambda over the singleton serializer.
        27 -> DescriptorBuilder.build(
            "E4.y",
            StructureKinds.OBJECT,
            arrayOf<Descriptor>(),
            IndexedLambda(payload as SingletonSerializer, 23),
        )

        else -> ((payload as EnglishViewModel).repository.dao as DictionaryDaoImpl).getAllEnglishWords()
    }
}
