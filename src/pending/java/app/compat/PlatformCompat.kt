/*
 * Wraps newer Android APIs in static methods that callers reach through one object: typed Bundle
 * reads, accessibility node queries, and registering or removing back-invoked callbacks on an
 * activity's dispatcher.
 */
package app.compat

import android.app.Activity
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import app.parcel.ParcelEntry

object PlatformCompat {
    @JvmStatic
    fun getParcelableCompat(bundle: Bundle, key: String): Any? {
        // Asks for a ParcelEntry. The result is returned typed as Any?.
        return bundle.getParcelable(key, ParcelEntry::class.java)
    }

    @JvmStatic
    fun getUniqueIdCompat(info: AccessibilityNodeInfo): String? {
        return info.uniqueId
    }

    @JvmStatic
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    /**
     * Takes untyped arguments and casts them, so anything other than an OnBackInvokedDispatcher
     * and an OnBackInvokedCallback throws ClassCastException. Priority 0 is the default priority.
     */
    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(0, callback as OnBackInvokedCallback)
    }

    /**
     * The callback must be the same instance that was registered for it to be removed.
     */
    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }

    @JvmStatic
    fun isTextSelectableCompat(info: AccessibilityNodeInfo): Boolean {
        return info.isTextSelectable
    }

    @JvmStatic
    fun <T> getParcelableArrayListCompat(bundle: Bundle, key: String, clazz: Class<T>): ArrayList<T>? {
        return bundle.getParcelableArrayList(key, clazz)
    }
}
