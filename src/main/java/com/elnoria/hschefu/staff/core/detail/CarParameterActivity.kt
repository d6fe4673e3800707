/*
 * Displays a car's configuration as a two-level list. onCreate looks up the config by the "carid"
 * extra through CarDetailUtil.getMap and, when the result is a List, hands it to ParmeterAdapter.
 * The adapter flattens each group into a header row followed by its key/value rows. All rows of
 * one group share a boolean that flips from group to group. Headers and pairs bind to two
 * different layouts, with backgrounds that alternate between white and ash.
 */
package com.elnoria.hschefu.staff.core.detail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.CarConfigBean
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import kotlinx.android.synthetic.main.act_parameter.*
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.backgroundResource

class CarParameterActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.act_parameter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "车辆配置"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE
        // The "car_name" extra, when present, overrides the default title set above.
        if (intent.getStringExtra("car_name") != null) {
            title_label.text = intent.getStringExtra("car_name")
        }
        pa_list.layoutManager = LinearLayoutManager(this)
        val carid = intent.getStringExtra("carid")
        val value = CarDetailUtil.getMap(carid)
        // finish() does not return, so execution continues. A null value fails the List check
        // below, and no adapter is attached.
        if (value == null) {
            TToast(this, "未知错误")
            finish()
        }
        if(value is List<*>){
            pa_list.adapter = ParmeterAdapter(value)
        }


    }

    /**
     * map must be non-null at construction, because init dereferences it with !!.
     */
    class ParmeterAdapter(var map:List<CarConfigBean>?):RecyclerView.Adapter<RecyclerView.ViewHolder>(),AnkoLogger{
        var act :Context?=null
        var list = mutableListOf<Parmes>()

        init {
            // Flattening example: group A with two entries and group B with one become [A header,
            // a1, a2] with type true, then [B header, b1] with type false, five rows in all. The
            // header's type is set after it is added, which still works because the list holds the
            // same object.
            var type = true
            map!!.forEach {
                val parmes = Parmes()
                parmes.value = it.name
                list.add(parmes)
                parmes.type = type
                it.value.forEach {
                    val Parmes = Parmes()
                    Parmes.key = it.name
                    Parmes.value = it.value
                    Parmes.type = type
                    list.add(Parmes)
                }
                type = !type
            }

        }
        class ViewHolder(var rootView:View):RecyclerView.ViewHolder(rootView){
           var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var bz:View= rootView.findViewById(R.id.bz)
        }
        class KeyValueViewHolder(var rootView: View):RecyclerView.ViewHolder(rootView){
            var key:TextView = rootView.findViewById(R.id.key) as TextView
            var value:TextView = rootView.findViewById(R.id.value) as TextView
        }
        class Parmes{
            var value:String?=null
            var key:String?= null
            var type:Boolean = true
        }

        override fun getItemCount()=list.size
        /**
         * Rows with a null key are headers (1) and all others are key/value pairs (2), so an entry
         * whose own name is null would render as a header.
         */
        override fun getItemViewType(position: Int): Int {
            if (list[position].key == null) {
               return 1
            }
            return 2
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                1->{
                    (holder as ViewHolder).apply {
                        textTitle.text = list[position].value?.replace(" ","")
                        // The bz view is shown only on the header at position 0.
                        if (position != 0) {
                            bz.visibility = View.GONE
                        } else {
                            bz.visibility = View.VISIBLE
                        }
                        // type alternates per group, so adjacent groups get white and ash
                        // backgrounds and every row of a group matches its header.
                        if (list[position].type) {
                            rootView.backgroundResource = android.R.color.white
                            textTitle.backgroundResource = android.R.color.white
                        } else {
                            rootView.backgroundResource = R.color.ash_parameter
                            textTitle.backgroundResource = R.color.ash_parameter
                        }
                    }
                }
                2->{
                    (holder as KeyValueViewHolder).apply {
                        this.key.text = list[position].key
                        value.text = list[position].value

                        if (list[position].type) {
                            key.backgroundResource = android.R.color.white
                            value.backgroundResource = android.R.color.white
                        } else {
                            key.backgroundResource = R.color.ash_parameter
                            value.backgroundResource = R.color.ash_parameter
                        }
                    }
                }

            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // act is captured from the first parent's context and kept afterwards.
            act?: apply {
                act =parent.context
            }
            // The layout follows getItemViewType: headers inflate layout_pa_item and pairs inflate
            // layout_pa_grid_item.
            return when(viewType){
                1-> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_pa_item, parent, false))
                2-> KeyValueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_pa_grid_item, parent, false))
                else -> null
            } as RecyclerView.ViewHolder
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
