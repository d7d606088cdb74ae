/*
 * Shows HelpFragment in a plain AppCompatActivity and checks that its ExpandableListView lists the
 * seven help titles in order. A tap on group 1 must then insert that group's description right
 * below its title. shownTexts forces a layout so the list creates its child views, and it reads
 * their text in screen order.
 */
package prisavo.com.dictionary.offline.ui.help

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import prisavo.com.dictionary.offline.R

@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {

    private fun shownTexts(list: ExpandableListView): List<String> {
        // Robolectric does no real layout pass, so measuring and laying out at 1080×4000 makes the
        // list create child views for every visible row.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun listsTheHelpTopicsAndATapExpandsOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HelpFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<ExpandableListView>(R.id.helpList)!!

        val titles = listOf(
            R.string.ht_title1, R.string.ht_title2, R.string.ht_title3, R.string.ht_title4,
            R.string.ht_title5, R.string.ht_title6, R.string.ht_title7
        ).map { activity.getString(it) }
        assertEquals(titles, shownTexts(list))

        // Clicking the flat position 1 expands group 1. After that, index 2 holds its description
        // and the third title moves to index 3.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1))
        ShadowLooper.idleMainLooper()

        assertTrue(list.isGroupExpanded(1))
        val shown = shownTexts(list)
        assertEquals(titles[1], shown[1])
        assertEquals(activity.getString(R.string.ht_description2), shown[2])
        assertEquals(titles[2], shown[3])
    }
}
