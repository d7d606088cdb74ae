/*
 * Runs one of several unrelated two-argument actions chosen by kind, casting first and second to
 * the types that case expects. A wrong type throws ClassCastException. TextChangeCollector uses
 * kind 0 to remove its text watcher. Kind 6 builds an enum descriptor, kinds 7 and 8 run filtered
 * word queries, and the else branch maps alternative JSON names to element indexes.
 */
package app.billing

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.billing.db.DictionaryDaoImpl
import app.json.JsonNamesValidator
import app.json.annotations.JsonContext
import app.json.annotations.JsonNames
import app.serialization.SerialKinds
import app.serialization.ServiceKey
import app.sinhala.ui.SinhalaFragmentViewModel
import com.google.android.material.textfield.TextInputEditText
import com.startapp.sdk.internal.b7
import com.startapp.sdk.internal.mb
import dictionary.ui.EnglishViewModel
import kotlin.jvm.internal.B_2
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.ws.RealWebSocket
import primitive.arrays.EnumDescriptorBuilder
import primitive.arrays.EnumDescriptorSource
import serial.DuplicateSerialNameException

class SwitchedTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (first as TextInputEditText).removeTextChangedListener(second as TextChangeWatcher)
                Unit
            }
            1 -> NavController.NavControllerNavigatorState.a(
                first as NavController.NavControllerNavigatorState,
                second as NavBackStackEntry,
            )
            2 -> b7.a(first as mb, second as b7)
            3 -> Http2Connection.ReaderRunnable.b(first as Http2Connection, second as Http2Stream)
            4 -> Http2Connection.ReaderRunnable.a(first as Http2Connection, second as B_2)
            5 -> RealWebSocket.d(first as B_2, second as B_2)
            6 -> {
                val source = first as EnumDescriptorSource
                val serialName = second as String
                val values = source.values
                // The builder is sized by the number of enum values and gets one element per
                // value, named by that value's name.
                val builder = EnumDescriptorBuilder(serialName, values.size)
                for (value in values) {
                    builder.addElement(value.name, false)
                }
                builder
            }
            7 -> {
                val viewModel = first as EnglishViewModel
                // A trailing % is added to the text before the query, so "ab" is passed as "ab%".
                val text = second as String?
                (viewModel.repository.dao as DictionaryDaoImpl).getFilteredEnglishWords(text + "%")
            }
            8 -> {
                val viewModel = first as SinhalaFragmentViewModel
                val text = second as String?
                // Each character is shifted by 10 to match the stored encoding of Sinhala words
                val shifted = if (text != null) {
                    val builder = StringBuilder()
                    for (i in 0 until text.length) {
                        builder.append(text[i] + 10)
                    }
                    builder.toString()
                } else {
                    ""
                }
                (viewModel.sinhalaRepository.dao as DictionaryDaoImpl).getFilteredSinhalaWords(shifted + "%")
            }
            else -> {
                val descriptor = first as ServiceKey
                val json = second as JsonContext
                // LinkedHashMap keeps the names in the order they are found, which follows element
                // order.
                val map = LinkedHashMap<String, Int>()
                // This check runs before any names are collected, so a failure here throws before
                // the loop.
                JsonNamesValidator.checkNames(descriptor, json)
                for (i in 0 until descriptor.elementsCount) {
                    val jsonNames = descriptor.getElementAnnotations(i)
                        .filterIsInstance<JsonNames>()
                        .singleOrNull()
                    // An element is skipped unless it has exactly one JsonNames annotation, since
                    // singleOrNull returns null both for none and for several.
                    val names = jsonNames?.names ?: continue
                    for (name in names) {
                        val elementKind = if (descriptor.kind == SerialKinds.ENUM) "enum value" else "property"
                        // A name seen earlier throws, whether it came from another element or from
                        // the same one. For example, "id" on elements 0 and 2 fails at element 2,
                        // and the message names element 0.
                        if (map.containsKey(name)) {
                            throw DuplicateSerialNameException(
                                "The suggested name '$name' for $elementKind ${descriptor.getElementName(i)}" +
                                    " is already one of the names for $elementKind " +
                                    "${descriptor.getElementName(map.getValue(name))} in $descriptor"
                            )
                        }
                        map[name] = i
                    }
                }
                // When no element had names, the shared emptyMap is returned instead of the empty
                // LinkedHashMap.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }
}
