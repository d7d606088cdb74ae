/*
 * Reacts to a picked color by painting it into the preference's color box and saving it under the
 * preference key.
 */
package app.preference

import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import com.skydoves.colorpickerpreference.ColorPickerPreference
import app.colorpicker.listener.ColorSelectionListener
import app.colorpicker.SelectedColor

// Update the color info
class ColorChangeListener(private val colorPicker: ColorPickerPreference) : ColorSelectionListener {
    override fun onColorSelected(envelope: SelectedColor) {
        // The preview and the stored value change only when the box background is a
        // GradientDrawable; any other background leaves both untouched.
        if (colorPicker.colorBox.background is GradientDrawable) {
            (colorPicker.colorBox.background as GradientDrawable).setColor(
                envelope.color
            )

            val prefs: SharedPreferences = colorPicker.preferenceManager.sharedPreferences
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putInt(colorPicker.key, envelope.color)
            editor.apply()
        }
    }
}
