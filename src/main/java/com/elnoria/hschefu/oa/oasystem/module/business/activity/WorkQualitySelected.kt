/*
 * Applies the quality-work choice: it hides or shows the work info block, records the index in the
 * bean, then removes or restores the quality-work image items in imagesList and refreshes the
 * whole adapter.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import java.util.LinkedList

class WorkQualitySelected (private val activity: ReconsiderActivity) : (String, Int) -> Unit {
   override fun invoke(item: String, i: Int) {
       activity.findViewById<LinearLayout>(R.id.ll_work_info).visibility = if (i== 0) View.GONE else View.VISIBLE
       activity.findViewById<TextView>(R.id.tv_has_work).text =
           item
       activity.reconsiderBean.qualityJob = i
        val removeWork = ArrayList<ImageSection>()
       // Non-header items whose name contains the quality-work marker are collected; when any
       // exist they replace workDatas, which is kept for reinsertion.
       activity.imagesList.filter {
          !it.isHeader&&(it.t as CustomImageItem.Data).uploadImageBean.name.contains("优质工作")
       }.forEach { removeWork.add(it) }
       if(removeWork.isNotEmpty())
       {
           activity.workDatas = LinkedList(removeWork)
       }
        if(i== 1)
        {
            // Choosing 是 restores saved items only when none are shown and the list is not empty,
            // inserting them in order from index 1.
            if(removeWork.isEmpty() && activity.imagesList.isNotEmpty())
            {
                var index = 1
                activity.workDatas.forEach {
                    activity.imagesList.add(index++,it)
                }
            }
        }else{
            if(i== 0)
            {
                activity.imagesList.removeAll(removeWork)
            }
        }

        activity.adapter.notifyDataSetChanged()
   }
}
