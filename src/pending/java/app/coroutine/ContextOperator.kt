/*
 * Two-argument function object whose kind selects one step, mostly used as the operation passed to
 * fold on context chains. Arguments arrive untyped and are cast per kind, so a mismatched pair
 * throws ClassCastException.
 */
package app.coroutine

import config.OpenAiConfig
import plugin.PluginContext
import threading.ThreadStateElement
import threading.ThreadStateHolder
import types.TypeSource

class ContextOperator(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            val str = first as String
            val element = second as ContextElement
            // Joins elements with commas; an empty accumulator marks the first element, so folding
            // A then B gives "A" and then "A, B".
            if (str.length == 0) element.toString() else "$str, $element"
        }
        1 -> {
            val acc = first as ContextChain
            val element = second as ContextElement
            // Removing the incoming key first means a newer element replaces an older one that has
            // the same key.
            val minusKey = acc.minusKey(element.key)
            val emptyContext = EmptyContext2
            if (minusKey === emptyContext) {
                element
            } else {
                // keep the interceptor as the outermost element of the chain
                val intercept = minusKey.get<ContextInterceptor>(InterceptorKey)
                if (intercept == null) {
                    CombinedContext(element, minusKey)
                } else {
                    val left = minusKey.minusKey(InterceptorKey)
                    if (left === emptyContext) {
                        CombinedContext(intercept, element)
                    } else {
                        CombinedContext(intercept, CombinedContext(element, left))
                    }
                }
            }
        }
        2 -> {
            val str1 = first as String
            val str2 = second as String
            // Passes both strings to an external helper and returns its result unchanged.
            com.startapp.sdk.components.a_2.a(str1, str2)
        }
        3 -> {
            val any = first as Boolean
            val element = second as ContextElement
            // Ignores the element and returns the Boolean accumulator as it is.
            any
        }
        4 -> {
            val chain = first as ContextChain
            val element = second as ContextElement
            // Adds one element through the accumulated chain's own plus.
            chain.plus(element)
        }
        5 -> {
            val combinedContext = first as ContextChain
            val element2 = second as ContextElement
            combinedContext.plus(element2)
        }
        6 -> {
            val count = first as Int
            val element = second as ContextElement
            count + 1
        }
        7 -> {
            val acc = first
            val element = second as ContextElement
            if (element is ThreadStateElement) {
                // A non-Int accumulator means one element has already been seen. Starting from 0,
                // one ThreadStateElement returns that element, a second yields 2 and a third
                // yields 3; other elements leave the value alone.
                val prevChildCount = first as? Int ?: 1
                if (prevChildCount == 0) element else prevChildCount + 1
            } else {
                acc
            }
        }
        8 -> {
            val acc = first as ThreadStateElement?
            val element = second as ContextElement
            // Keeps the first ThreadStateElement met in fold order and ignores later ones.
            acc ?: (if (element is ThreadStateElement) element else null)
        }
        9 -> {
            val result = first as ThreadStateHolder
            val element = second as ContextElement
            if (element is ThreadStateElement) {
                val context = result.context
                val values = result.values
                val i = result.index
                // Slots are filled in fold order at the holder's index, so the arrays need one
                // slot for each ThreadStateElement or this throws.
                values[i] = element.updateState(context)
                result.elements[i] = element
                result.index++
                result
            } else {
                result
            }
        }
        10 -> {
            val ctx = first as PluginContext
            val types = second as List<*>
            // The !! throws NullPointerException when type resolution yields null.
            val resolvedTypes = serializers.resolveTypes(TypeSource.DEFAULT, types, true)!!
            serializers.findSerializer(ctx, resolvedTypes, okhttp3.b_2(types, 2))
        }
        else -> {
            // Every kind not matched above, including negatives, lands here; a missing serializer
            // returns null instead of being unwrapped.
            val ctx = first as PluginContext
            val types = second as List<*>
            val resolvedTypes = serializers.resolveTypes(TypeSource.DEFAULT, types, true)!!
            val serializer = serializers.findSerializer(ctx, resolvedTypes, okhttp3.b_2(types, 3))
            if (serializer != null) OpenAiConfig.unwrapSerializer(serializer) else null
        }
    }
}
