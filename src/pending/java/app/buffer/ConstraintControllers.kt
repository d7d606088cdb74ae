package app.buffer

import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.combine.CombinedStream
import app.constraints.ConstraintController
import app.constraints.NetworkStateController
import app.constraints.NetworkTypeController
import app.constraints.TrackerController
import app.encode.ValueEncoder
import app.flow.DataStream
import app.flow.Streams
import app.json.JsonList
import app.logging.Logger
import app.model.WorkSpec
import app.network.ConnectivityController
import app.registry.EncoderEntry
import app.trackers.Trackers
import app.usage.DefinitionItem
import app.usage.RelationEntry

class ConstraintControllers {
    var constraints: ArrayList<Any?>? = null

    // Every variant starts with an empty list.
    constructor(variant: Int) {
        // [variant] is ignored; every variant gets the same empty list.
        constraints = ArrayList()
    }

    /**
     * Leaves constraints null, so any method below throws on its non-null assertion until the list
     * is assigned.
     */
    constructor()

    constructor(trackers: Trackers) {
        val networkTracker = trackers.networkTracker
        val connectivity: ConnectivityController?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val context = trackers.context
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            connectivity = ConnectivityController(manager)
        } else {
            connectivity = null
        }
        // Nulls are dropped. The array order is the order in which filtering and tracking visit
        // the controllers.
        constraints = arrayOf<ConstraintController?>(
            TrackerController(trackers.firstTracker, 0),
            TrackerController(trackers.secondTracker),
            TrackerController(trackers.lastTracker, 4),
            TrackerController(networkTracker, 2),
            TrackerController(networkTracker, 3),
            NetworkTypeController(networkTracker),
            NetworkStateController(networkTracker),
            connectivity,
        ).filterNotNullTo(ArrayList<Any?>())
    }

    fun rejectsAll(item: WorkSpec): Boolean {
        // Every element is cast to ConstraintController, so the list must hold only controllers
        // when this is called.
        val info = constraints!!.filter { (it as ConstraintController).isConstrained(item) }
        if (info.isNotEmpty()) {
            Logger.get()
            info.joinToString { it!!.javaClass.simpleName }
        }
        // True only when no controller reports the item as constrained, including when the list is
        // empty.
        return info.isEmpty()
    }

    @Synchronized
    fun findByType(type: Class<*>): ValueEncoder? {
        val size = constraints!!.size
        for (i in 0 until size) {
            // Every element must be an EncoderEntry. The first entry whose type is a supertype of
            // [type] wins, so list order decides between overlapping entries.
            val entry = constraints!![i] as EncoderEntry
            if (entry.type.isAssignableFrom(type)) {
                return entry.encoder
            }
        }
        return null
    }

    @Synchronized
    fun findAssignableTypes(type: Class<*>, target: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        // A direct match short-circuits, and the result then holds only [target] without
        // consulting the mappings.
        if (target.isAssignableFrom(type)) {
            result.add(target)
            return result
        }
        for (candidate in constraints!!) {
            val mapping = candidate as TypeMapping
            // The contains check keeps the result free of duplicates, and entries keep the list's
            // order.
            if (mapping.from.isAssignableFrom(type) && target.isAssignableFrom(mapping.to) &&
                !result.contains(mapping.to)
            ) {
                result.add(mapping.to)
            }
        }
        return result
    }

    fun resolveAll(spec: WorkSpec): DataStream {
        // Controllers are chosen by hasConstraint first, and only those produce a stream. With
        // none, the combined stream gets an empty array.
        val tracked = constraints!!.filter { (it as ConstraintController).hasConstraint(spec) }
        val streams = tracked.map { (it as ConstraintController).track(spec.constraints) }
        val array = streams.toList().toTypedArray()
        return Streams.from(CombinedStream(array, 9))
    }

    companion object {
        /**
         * The result has one slot per element, and each slot holds that element's text value.
         */
        fun toNameArray(list: JsonList): Array<String?> {
            val elements = list.elements
            val names = arrayOfNulls<String>(elements.size)
            for (i in 0 until elements.size) {
                names[i] = list.get(i).asText()
            }
            return names
        }

        fun buildRelationSections(query: JsonList): ArrayList<DefinitionItem> {
            val allDefs = ArrayList<DefinitionItem>()
            for (entry in query.elements.indices) {
                val sectionBuilder = StringBuilder()
                val item = query.get(entry).asMap()
                val defList = ArrayList<RelationEntry>()

                // Keys without a known label keep the order of the key before them.
                var d = 1000

                // Entries are added in the map's key order. This order survives for equal d values
                // because the sort below is stable.
                for (relName in item.members.keys) {
                    try {
                        var secandardRelName = relName

                        // "definition" and "partOfSpeech" are read as plain text. Every other
                        // labelled key is read as a list joined with ", ". Unknown keys keep their
                        // raw name and the value's toString.
                        val text: String = when (relName) {

                            "hasAttribute" -> {
                                secandardRelName = "Has attribute"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 240 }
                            }

                            "also" -> {
                                secandardRelName = "Also"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 250 }
                            }

                            "cause" -> {
                                secandardRelName = "Cause"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 270 }
                            }

                            "substanceOf" -> {
                                secandardRelName = "Is a substance of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 230 }
                            }

                            "hasTypes" -> {
                                secandardRelName = "Has types"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 70 }
                            }

                            "hasCategories" -> {
                                secandardRelName = "Has categories"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 120 }
                            }

                            "hasParts" -> {
                                secandardRelName = "Has parts"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 140 }
                            }

                            "hasMembers" -> {
                                secandardRelName = "Has members"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 220 }
                            }

                            "hasSubstances" -> {
                                secandardRelName = "Has substances"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 150 }
                            }

                            "hasInstances" -> {
                                secandardRelName = "Has instances"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 170 }
                            }

                            "hasUsages" -> {
                                secandardRelName = "Has usage"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 210 }
                            }

                            "derivation" -> {
                                secandardRelName = "Derivation"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 100 }
                            }

                            "inCategory" -> {
                                secandardRelName = "Category"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 90 }
                            }

                            "inRegion" -> {
                                secandardRelName = "In region"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 180 }
                            }

                            "verbGroup" -> {
                                secandardRelName = "Verb group"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 260 }
                            }

                            "similarTo" -> {
                                secandardRelName = "Similar to"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 40 }
                            }

                            "typeOf" -> {
                                secandardRelName = "Is a type of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 60 }
                            }

                            "pertainsTo" -> {
                                secandardRelName = "Pertains to"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 80 }
                            }

                            "memberOf" -> {
                                secandardRelName = "Is a member of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 130 }
                            }

                            "instanceOf" -> {
                                secandardRelName = "Is an instance of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 160 }
                            }

                            "partOf" -> {
                                secandardRelName = "Part of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 110 }
                            }

                            "regionOf" -> {
                                secandardRelName = "Region of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 190 }
                            }

                            "usageOf" -> {
                                secandardRelName = "Usage of"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 200 }
                            }

                            "antonyms" -> {
                                secandardRelName = "Antonyms"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 30 }
                            }

                            "synonyms" -> {
                                secandardRelName = "Synonyms"
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 20 }
                            }

                            "definition" -> {
                                secandardRelName = "Definition"
                                item.get(relName).asText().also { d = 10 }
                            }

                            "examples" -> {
                                secandardRelName = "Examples"
                                // 2000 keeps examples below unknown keys, which get 1000 when they
                                // come first.
                                TextUtils.join(", ", toNameArray(item.get(relName).asList())).also { d = 2000 }
                            }

                            "partOfSpeech" -> {
                                secandardRelName = "Part of speech"
                                item.get(relName).asText().also { d = 50 }
                            }

                            else -> item.get(relName).toString()
                        }

                        val k = RelationEntry()

                        k.title = secandardRelName
                        k.text = text
                        k.order = d

                        defList.add(k)
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.message!!
                        }
                    }
                }

                // sortWith is stable, so entries with the same order keep their key order. Example
                // orders 20, 1000, 10 become 10, 20, 1000.
                if (defList.size > 1) {
                    defList.sortWith(compareBy<RelationEntry> { it.order })
                }

                for (k in defList) {
                    // Title and text are both HTML-escaped, so markup only comes from the fixed
                    // tags here.
                    sectionBuilder.append(
                        "<h5><b>${TextUtils.htmlEncode(k.title)}</b></h5>${TextUtils.htmlEncode(k.text)}<br/><br/>"
                    )
                }

                // Drop the trailing <br/>
                sectionBuilder.delete(
                    /*startIndex =*/ sectionBuilder.length - 5,
                    /*endIndex   =*/ sectionBuilder.length,
                )

                // One item is produced per query element, in query order.
                val newDefinitionItem = DefinitionItem().apply {
                    isHtml = true
                    content = sectionBuilder.toString()
                }

                allDefs.add(newDefinitionItem)
            }

            return allDefs
        }
    }
}
