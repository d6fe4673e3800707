/*
 * Supplies the expandable list with two levels: each Department in data is a group, and its
 * children are the rows under it. A group with children acts as an expand/collapse header, and its
 * arrow shows the expanded state. A group with no children opens SalesmanActivity for its own
 * deptId when tapped. Every child row opens SalesmanActivity for that child's deptId. The owner
 * must call notifyDataSetChanged after assigning data.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.map.activity.SalesmanActivity
import com.elnoria.hschefu.oa.oasystem.module.map.vo.Department
import com.elnoria.hschefu.oa.oasystem.widget.AnimatedExpandableListView

/**
 * data is a var so the activity can replace the whole list. Positions passed to the getters index
 * straight into it.
 */
class SubDepartmentAdapter(
    val context: Context,
    var data: List<Department>
) : AnimatedExpandableListView.AnimatedExpandableListAdapter() {
    override fun getRealChildrenCount(groupPosition: Int): Int {
        return data[groupPosition].children.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return data[groupPosition]
    }

    /**
     * Children are not selectable. Taps on child rows go only to the row's own click listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    /**
     * With unstable ids, the list does not rely on the constant 0 returned by getChildId and
     * getGroupId.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getRealChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A recycled convertView is reused, so every field and listener below must be reset on
        // each bind.
        var resultView = convertView
        if (resultView == null) {
            resultView = LayoutInflater.from(context).inflate(R.layout.item_sub_department, parent, false)
        }
        val dept = data[groupPosition].children[childPosition]

        resultView!!.findViewById<TextView>(R.id.tv_sub_name).text = dept.deptName
        resultView.findViewById<TextView>(R.id.tv_people_count_sub).text = dept.userCount.toString()
        // The divider is hidden under the last child of each group. For example, with three
        // children, only the third row has no line.
        resultView.findViewById<View>(R.id.v_line).visibility = if (isLastChild) View.GONE else View.VISIBLE

        // A new listener is set on each bind, so a recycled row always opens the department it
        // currently shows.
        resultView.setOnClickListener{
            SalesmanActivity.start(it.context, dept.deptId)
        }
        return resultView
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return data[groupPosition].children[childPosition]
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var resultView = convertView
        if (resultView == null) {
            resultView = LayoutInflater.from(context).inflate(R.layout.item_sub_department_group, parent, false)
        }
        val dept = data[groupPosition]

        resultView!!.findViewById<TextView>(R.id.tv_group_name).text = dept.deptName
        resultView.findViewById<TextView>(R.id.tv_people_count_group).text = dept.userCount.toString()

        // When the group has children, root is made non-clickable so the tap reaches the list's
        // group click listener, which toggles expansion. The arrow points down when expanded and
        // right when collapsed.
        if (dept.children.isNotEmpty()) {
            resultView.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            resultView.findViewById<ConstraintLayout>(R.id.root).isClickable = false
            if (isExpanded) {
                resultView.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.mipmap.ic_arrow_gray_down)
            } else {
                resultView.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.mipmap.ic_arrow_right_grey2)
            }
        } else {
            // When the group has no children, the arrow is INVISIBLE rather than GONE, so it keeps
            // its space in the layout. The clickable root takes the tap and opens SalesmanActivity
            // instead of trying to expand an empty group.
            resultView.findViewById<ImageView>(R.id.iv_arrow).visibility = View.INVISIBLE
            resultView.findViewById<ConstraintLayout>(R.id.root).isClickable = true
            resultView.findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
                SalesmanActivity.start(it.context, dept.deptId)
            }
        }

        return resultView
    }
}
