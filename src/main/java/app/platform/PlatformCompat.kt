package app.platform

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Icon
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.ext.SdkExtensions
import android.view.Display
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo

// Wrappers around newer platform APIs, kept in one place so callers don't reference them directly.
@Suppress("DEPRECATION", "NewApi")
object PlatformCompat {

    /**
     * Returns null when the context carries no attribution tag.
     */
    fun attributionTagOf(context: Context): String? = context.attributionTag

    /**
     * Returns a new context carrying [tag]; the context passed in keeps its own tag.
     */
    fun withAttributionTag(context: Context, tag: String): Context =
        context.createAttributionContext(tag)

    // Adaptive icon built straight from a content URI.
    fun adaptiveIconFromUri(uri: Uri): Icon = Icon.createWithAdaptiveBitmapContentUri(uri)

    // Queries the SDK extension version; the result is not used.
    fun requireExtensionVersion(extension: Int) {
        // Only the call itself matters here, since the returned version is discarded.
        SdkExtensions.getExtensionVersion(extension)
    }

    // Runs a statement on every pooled connection.
    fun execPerConnection(database: SQLiteDatabase, sql: String, args: Array<Any?>?) {
        database.execPerConnectionSQL(sql, args)
    }

    // Falls back to the default display when the context isn't associated with one.
    fun getDisplaySafe(context: Context): Display? {
        // Context.display throws UnsupportedOperationException for a context not tied to a
        // display, such as the application context, instead of returning null.
        return try {
            context.display
        } catch (_: UnsupportedOperationException) {
            // The non-null assertion throws if DisplayManager can't be obtained from this context,
            // while getDisplay itself may still return null.
            context.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
        }
    }

    // Clears the layout-stable flag when [decorFits] and sets it otherwise, then lets the decor
    // fit system windows according to [decorFits].
    @Suppress("DEPRECATION")
    fun setDecorFitsSystemWindows(window: Window, decorFits: Boolean) {
        val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val decor = window.decorView
        val visibility = decor.systemUiVisibility
        // The and/or mask changes only the layout-stable bit and keeps every other visibility flag
        // as it was.
        decor.systemUiVisibility =
            if (decorFits) visibility and flag.inv() else visibility or flag
        // Runs after the flag update so both settings follow the same [decorFits] value.
        window.setDecorFitsSystemWindows(decorFits)
    }

    fun setDecorFits(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }

    /**
     * Null means no state description has been set on the node.
     */
    fun stateDescriptionOf(info: AccessibilityNodeInfo): CharSequence? = info.stateDescription

    fun setStateDescriptionOf(info: AccessibilityNodeInfo, description: CharSequence?) {
        info.stateDescription = description
    }

    // Surrounding text starts at offset zero.
    fun setSurroundingSubText(info: EditorInfo, text: CharSequence) {
        // Offset 0 places the initial selection at the start of [text].
        info.setInitialSurroundingSubText(text, 0)
    }
}
