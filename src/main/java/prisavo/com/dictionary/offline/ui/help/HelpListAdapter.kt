/*
 * Feeds an expandable list of help topics from a fixed list. Group and child counts, items and ids
 * come straight from list positions, and each row is a platform TextView layout filled with the
 * topic title or the content item's text.
 */
package prisavo.com.dictionary.offline.ui.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.usage.HelpObject
import java.util.ArrayList

/**
 * Help topics for an ExpandableListView: each [HelpObject] is a group showing its title, and its
 * content items are the group's children, shown as text.
 */
class HelpListAdapter(private val items: ArrayList<HelpObject>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = items.size

    override fun getChildrenCount(groupPosition: Int): Int = items[groupPosition].content.size

    override fun getGroup(groupPosition: Int): Any = items[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        items[groupPosition].content[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Ids are plain positions, so they hold only while the list passed in stays unchanged.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; both platform layouts have a TextView root, which the
        // cast below relies on.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view as TextView).text = items[groupPosition].title
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = getChild(groupPosition, childPosition).toString()
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false
}
