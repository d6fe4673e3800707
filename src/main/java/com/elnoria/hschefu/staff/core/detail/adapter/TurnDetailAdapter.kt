/*
 * Builds and caches the cards for a TurnCardListView showing one car per card, using one of six
 * layouts chosen by ListType for every card. getView inflates a card the first time its position
 * is requested, caches it in views and fills title, price and time from list. bindCar later looks
 * up that cached card and fills the banner, spec fields and action buttons from a Car. Position 0
 * is an invisible placeholder, so card n reads list[n - 1]. Every click is passed to listener, and
 * clicks do nothing while it is null.
 */
package com.elnoria.hschefu.staff.core.detail.adapter

import android.support.v4.view.ViewPager
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.TurnCardListView

/**
 * list holds CarListBean or CarSaveBean items, and other item types get no title or price.
 * ListType is fixed per adapter and picks the layout and holder for every card, while
 * requestManager is only handed to each banner adapter.
 */
class TurnDetailAdapter(var list: List<Any>, private var ListType: Int = 0, private val requestManager: RequestManager) : TurnCardListView.TurnAdapter {

    /**
     * Set to the last position passed to getView and only read in log output.
     */
    private var mPosition: Int = 0
    /**
     * Each card view keyed by adapter position, kept for the adapter's lifetime; getView reuses an
     * entry instead of inflating again, and bindCar reads it to find the holder.
     */
    private var views = SparseArray<View>()

    /**
     * Works only on a card getView has already built: for an unknown position views.get returns
     * null, the tag is null, no branch matches and nothing is bound. The holder's runtime type
     * picks the matching bindViewHolder overload.
     */
    fun bindCar(carbean: Car, position: Int) {

        Log.e("tag", "bindcar====" + carbean.carDetailName + "====" + position)
        val view = views.get(position)
        val holder: Any?
        holder = view?.tag

        when (holder) {
            is ViewHolder0 -> bindViewHolder(carbean, holder, position)
            is ViewHolder1 -> bindViewHolder(carbean, holder, position)
            is ViewHolder2 -> bindViewHolder(carbean, holder, position)
            is ViewHolder3 -> bindViewHolder(carbean, holder, position)
            is ViewHolder4 -> bindViewHolder(carbean, holder, position)
            is ViewHolder5 -> bindViewHolder(carbean, holder, position)
        }
    }

    /**
     * Type 0 card: banner, spec fields, info/edit/upload buttons and a new-or-modified label.
     */
    private fun bindViewHolder(car: Car?, holder: ViewHolder0, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)
        bindCommon(car, holder, position)
        holder.userInfo?.setOnClickListener {
            if (check(position) && listener != null) {
                if (listener != null) {
                    listener!!.showInfo(car, position)
                }
            }
        }
        holder.to_upload?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.upload(car, position)
                }
            }
        }
        holder.toEdit?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.toEdit(car, position)
                }
            }
        }
        // Adapter positions count the placeholder, so card 1 reads list[0].
        val carSaveBean = list[position - 1]
        if (carSaveBean is CarSaveBean) {
            // ismdfy false or null shows the new icon and only true shows the modify icon; a list
            // item that is not a CarSaveBean leaves the label as it was.
            if (carSaveBean.ismdfy != true) {
                holder.label?.setBackgroundResource(R.mipmap.b_ic_new)
            } else {
                holder.label?.setBackgroundResource(R.mipmap.b_ic_modify)
            }
        }

    }

    private fun bindViewHolder(car: Car?, holder: ViewHolder1, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)
        bindCommon(car, holder, position)
        val time: String
        // The length check keeps substring(5, 10) in range. For a "yyyy-MM-dd HH:mm:ss" value it
        // takes "MM-dd" and turns it into "MM月dd日"; a null or short value shows the fixed fallback
        // text.
        if (car.car_ot != null && car.car_ot.length > 15) {
            time = car.car_ot.substring(5, 10).replace("-", "月") + "日"
        } else {
            time = "错误时间"
        }
        // Writes the same time view that bindBase fills for ListType 1 from the list item's
        // car_st, while this uses the Car's car_ot; whichever runs later decides the text.
        holder.time?.text = time + " 提交审核"

        holder.userInfo?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.showInfo(car, position)
                }
            }
        }

        holder.to_edit?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.toEdit(car, position)
                }
            }
        }

    }

    /**
     * ViewHolder2 extends BaseViewHolder rather than BaseViewHolderSub, so this type has no spec
     * fields and skips bindCommon.
     */
    private fun bindViewHolder(car: Car?, holder: ViewHolder2, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)

        // The reason text is set even when hidden, so a null audit still writes "null" into the
        // gone view.
        holder.content?.visibility = if (car.audit == null)
            View.GONE
        else
            View.VISIBLE

        holder.content?.text = "驳回理由：\n ${car.audit}"
        val time: String
        if (car.car_ot != null && car.car_ot.length > 15) {
            time = car.car_ot.substring(5, 10).replace("-", "月") + "日"
        } else {
            time = "错误时间"
        }
        // reject is bound to R.id.time, the same view as holder.time, which bindBase also fills
        // for ListType 2.
        holder.reject?.text = time + " 被驳回"
        holder.to_edit?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.toEdit(car, position)
                }
            }
        }
        // Unlike type 0 this checks for CarListBean, so a CarSaveBean item leaves the label
        // untouched.
        val carSaveBean = list[position - 1]
        if (carSaveBean is CarListBean) {
            if (carSaveBean.ismdfy != true) {
                holder.label?.setBackgroundResource(R.mipmap.b_ic_new)
            } else {
                holder.label?.setBackgroundResource(R.mipmap.b_ic_modify)
            }
        }

    }

    /**
     * Type 3 card: info, sell, share, edit and update-log actions on top of banner and spec
     * fields.
     */
    private fun bindViewHolder(car: Car?, holder: ViewHolder3, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)
        bindCommon(car, holder, position)

        holder.userInfo?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.showInfo(car, position)
                }
            }
        }

        holder.to_sell?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.tosell(car, position)
                }
            }
        }

        holder.to_share?.setOnClickListener {
            if (check(position)) {
                Log.e("tag", "click===" + position + "===mposition===" + mPosition)
                if (listener != null) {
                    listener!!.onShare(car, position)
                }
            }
        }

        holder.toedit?.setOnClickListener {
            if (check(position)) {
                Log.e("tag", "click===" + position + "===mposition===" + mPosition)
                if (listener != null) {
                    listener!!.toEdit(car, position)
                }
            }
        }

        holder.updateLog?.setOnClickListener {
            if (check(position)) {
                Log.e("tag", "click===" + position + "===mposition===" + mPosition)
                if (listener != null) {
                    listener!!.updateLog(car, position)
                }
            }
        }

    }

    /**
     * Type 4 card: only info and reserve actions are wired; down_time is not written here.
     */
    private fun bindViewHolder(car: Car?, holder: ViewHolder4, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)
        bindCommon(car, holder, position)


        holder.userInfo?.setOnClickListener {
            if (check(position)) {
                Log.e("tag", "click===" + position + "===mposition===" + mPosition)
                if (listener != null) {
                    listener!!.showInfo(car, position)
                }
            }
        }

        holder.to_reserve?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.reserve(car, position)
                }
            }
        }

    }

    /**
     * Type 5 card: info, sell and share actions.
     */
    private fun bindViewHolder(car: Car?, holder: ViewHolder5, position: Int) {
        if (car == null) {
            return
        }
        bindRoll(car, holder, position)
        bindCommon(car, holder, position)


        holder.userInfo?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.showInfo(car, position)
                }
            }
        }

        holder.to_sell?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.tosell(car, position)
                }
            }
        }

        holder.to_share?.setOnClickListener {
            if (check(position)) {
                if (listener != null) {
                    listener!!.onShare(car, position)
                }
            }
        }


    }

    /**
     * Views shared by every card layout. Each lookup is cast to a non-null type, so an inflated
     * layout lacking any of these ids throws while the holder is built.
     */
    open class BaseViewHolder(rootView: View) {
        var car_title: TextView? = null
        var price: TextView? = null
        var roll_banner: ViewPager? = null
        var banner_num: TextView? = null
        var banner_name: TextView? = null
        var time: TextView? = null

        init {
            car_title = rootView.findViewById<View>(R.id.car_title) as TextView
            price = rootView.findViewById<View>(R.id.price) as TextView
            roll_banner = rootView.findViewById<View>(R.id.roll_banner) as ViewPager
            banner_num = rootView.findViewById<View>(R.id.banner_num) as TextView
            banner_name = rootView.findViewById<View>(R.id.banner_name) as TextView
            time = rootView.findViewById<View>(R.id.time) as TextView
        }
    }

    /**
     * The car number falls back to "无" when car_sn is null.
     */
    private fun bindRoll(car: Car, holder: BaseViewHolder, position: Int) {
        holder.banner_name?.text =
                "车源号:${car.car_sn ?: "无"}"
        // A null or empty image list leaves the ViewPager's previous adapter and counter in place.
        car.carImgs?.let {
            if (it.isNotEmpty()) {
                val urls = it
                // A new banner adapter is created on every bind, so the pager restarts from its
                // first image.
                val adapter = CarImaRollBannerAdapter(urls, requestManager)
                holder.roll_banner?.adapter = adapter

                // The counter starts at "1/N" to match the first page of the new adapter.
                holder.banner_num?.text = "1/" + urls.size
                // Cards are cached and rebound, so without clearing, each bind would stack another
                // listener holding an older urls list.
                holder.roll_banner?.clearOnPageChangeListeners()
                holder.roll_banner?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // This position is the page index, not the card position: page 0 of 4 images
                    // shows "1/4".
                    override fun onPageSelected(position: Int) {
                        holder.banner_num?.text = (position + 1).toString() + "/" + urls.size
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
                // Reports the card position, not the index of the tapped image
                adapter.setOnItemListener { if (listener != null) listener!!.imgClick(urls, position) }
            }
        }

    }

    /**
     * Fills the spec fields present on every BaseViewHolderSub layout and wires the config button.
     */
    private fun bindCommon(car: Car, holder: BaseViewHolderSub, position: Int) {
        // car_life null or 0 gives "一年内", otherwise the number plus "年", e.g. 3 gives "3年".
        val age = if ((car.car_life ?: 0) == 0) "一年内" else "${car.car_life}年"
        holder.age?.text = age
        if (car.car_detail_emission != null) {
            // The emission value indexes CHN_NUMBER, e.g. 5 gives "国五"; a null value leaves the
            // old text in place.
            holder.car_fuel?.text = "国" + CHN_NUMBER[car.car_detail_emission]
        }
        // Any exception in these three lines is printed and the remaining lines of the block are
        // skipped, but gearbox and config below still run.
        try {
            // A null city is looked up as 0.
            holder.city?.text = DBDict.getInstance(AppManager.instance).getCityName(car.city?.toInt() ?: 0)
            // Null mileage or displacement is formatted as 0 before the unit text is appended.
            holder.mileage?.text = "${StringUtils.formatMileage(car.mileage?.toInt() ?: 0)}万公里"
            holder.ml?.text = "${StringUtils.formatMl(car.car_detail_displacement?.toInt() ?: 0)}升"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The gearbox text comes from the PreUtils map stored under "car-gearbox", keyed by
        // car_detail_gearbox.
        holder.car_box?.text = PreUtils.readMapByKey("car-gearbox", car.car_detail_gearbox)
        // Unlike the other buttons, this click skips check and only needs a listener.
        holder.to_config?.setOnClickListener { if (listener != null) listener!!.toConfig(car, position) }
    }

    /**
     * Adds the spec views filled by bindCommon; every holder type except ViewHolder2 builds on it.
     */
    open class BaseViewHolderSub(rootView: View) : BaseViewHolder(rootView) {

        var mileage: TextView? = null
        var age: TextView? = null
        var city: TextView? = null
        var car_fuel: TextView? = null
        var car_box: TextView? = null
        var ml: TextView? = null
        var to_config: TextView? = null

        init {
            mileage = rootView.findViewById<View>(R.id.mileage) as TextView
            age = rootView.findViewById<View>(R.id.age) as TextView
            city = rootView.findViewById<View>(R.id.city) as TextView
            car_fuel = rootView.findViewById<View>(R.id.car_fuel) as TextView
            car_box = rootView.findViewById<View>(R.id.car_box) as TextView
            ml = rootView.findViewById<View>(R.id.ml) as TextView
            to_config = rootView.findViewById<View>(R.id.to_config) as TextView
        }
    }

    /**
     * toEdit is found by R.id.img_to_edit, the same id ViewHolder3 uses.
     */
    class ViewHolder0(rootView: View) : BaseViewHolderSub(rootView) {
        var userInfo: View? = rootView.findViewById<View>(R.id.userInfo) as View
        var toEdit: View? = rootView.findViewById<View>(R.id.img_to_edit) as View
        var to_upload: View? = rootView.findViewById<View>(R.id.to_upload) as View
        var label: ImageView? = rootView.findViewById<View>(R.id.label) as ImageView
    }

    class ViewHolder1(rootView: View) : BaseViewHolderSub(rootView) {
        var userInfo: View? = rootView.findViewById<View>(R.id.userInfo) as View
        var to_edit: View? = rootView.findViewById<View>(R.id.to_edit) as View

    }

    class ViewHolder2(rootView: View) : BaseViewHolder(rootView) {

        var to_edit: View? = rootView.findViewById<View>(R.id.to_edit) as View
        var content: TextView? = rootView.findViewById<View>(R.id.content) as TextView
        /**
         * Bound to R.id.time, so it is the same view as the inherited time field.
         */
        var reject: TextView? = rootView.findViewById<View>(R.id.time) as TextView
        var label: ImageView? = rootView.findViewById<View>(R.id.label) as ImageView
    }

    class ViewHolder3(rootView: View) : BaseViewHolderSub(rootView) {

        var userInfo: View? = rootView.findViewById<View>(R.id.userInfo) as View
        /**
         * No cast here, so a missing id leaves this null and the ?. click wiring is skipped.
         */
        var to_share: View? = rootView.findViewById(R.id.to_share)
        var toedit: View? = rootView.findViewById(R.id.img_to_edit)
        var to_sell: View? = rootView.findViewById<View>(R.id.to_sell) as View
        var updateLog: View? = rootView.findViewById<View>(R.id.updateLog) as View

    }

    class ViewHolder4(rootView: View) : BaseViewHolderSub(rootView) {
        var down_time: TextView? = null
        var userInfo: View? = rootView.findViewById<View>(R.id.userInfo) as View
        var to_reserve: View? = rootView.findViewById<View>(R.id.to_reserve) as View

        init {
            down_time = rootView.findViewById<View>(R.id.down_time) as TextView
        }
    }

    class ViewHolder5(rootView: View) : BaseViewHolderSub(rootView) {

        var userInfo: View? = rootView.findViewById<View>(R.id.userInfo) as View
        var to_share: View? = rootView.findViewById(R.id.to_share)
        var to_sell: View? = rootView.findViewById<View>(R.id.to_sell) as View

    }

    // Position 0 is a hidden placeholder card, so the list is offset by one
    override fun getCount(): Int {
        return list.size + 1
    }

    /**
     * Returns the cached card for the position or inflates the layout for ListType, stores it in
     * views, hides the placeholder and binds the list item.
     */
    override fun getView(position: Int, parent: ViewGroup): View? {
        var view: View? = null
        var holder: BaseViewHolder? = null
        view = views.get(position)
        mPosition = position

        if (view == null) {
            // A ListType outside 0 to 5 inflates nothing, so null is cached and returned and
            // bindBase gets a null holder.
            when (ListType) {
                0 -> {

                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_0, parent, false)
                    holder = ViewHolder0(view)
                    view.tag = holder

                }

                1 -> {

                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_1, parent, false)
                    holder = ViewHolder1(view)
                    view.tag = holder

                }

                2 -> {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_2, parent, false)
                    holder = ViewHolder2(view)
                    view.tag = holder

                }


                3 -> {

                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_3, parent, false)
                    holder = ViewHolder3(view)
                    view.tag = holder

                }

                4 -> {

                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_4, parent, false)
                    holder = ViewHolder4(view)
                    view.tag = holder

                }

                5 -> {

                    view = LayoutInflater.from(parent.context).inflate(R.layout.layout_car_detail_frg_item_type_5, parent, false)
                    holder = ViewHolder5(view)
                    view.tag = holder

                }

            }
        } else {

            // A reused card brings back its holder through the tag set when it was inflated.
            when (view.tag) {
                is BaseViewHolder -> holder = view.tag as BaseViewHolder
            }
        }


        views.put(position, view)

        // The placeholder card is kept in the layout but never shown.
        if (position == 0 && view != null) {
            view!!.visibility = View.INVISIBLE
        }

        // Only title, price and time come from the list item here; banner, specs and buttons are
        // filled later by bindCar.
        bindBase(holder, position)
        Log.e("turn", "getView====" + position + "===" + view + "==" + if (view != null) view!!.top else null)

        return view

    }

    /**
     * Logs and returns true, so the listener null checks alone decide whether a click is
     * forwarded.
     */
    private fun check(position: Int): Boolean {
        Log.e("tag", "")
        Log.e("tag", "click===" + position + "===mposition===" + mPosition)
        return true
    }

    /**
     * Chinese digits for indexes 0 to 9, used for the emission label.
     */
    private val CHN_NUMBER = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /**
     * Position 0 is skipped, which is what keeps list[position - 1] from reading index -1.
     */
    private fun bindBase(holder: BaseViewHolder?, position: Int) {
        if (position == 0) {
            return
        }

        val carBean = list[position - 1]

        if (carBean is CarListBean) {
            holder?.car_title?.text = carBean.car_detail_name

            // A null price is formatted as 0 and '万' is appended.
            holder?.price?.text = StringUtils.formatPrice(carBean.car_price?.toInt() ?: 0) + '万'
            val time: String
            // ListType 2 dates from car_ot and every other type from car_st, with the same
            // "MM月dd日" format and fallback as in the holder bindings.
            if (ListType == 2) {
                if (carBean.car_ot != null && carBean.car_ot.length > 15) {
                    time = carBean.car_ot.substring(5, 10).replace("-", "月") + "日"
                } else {
                    time = "错误时间"
                }
            } else {
                if (carBean.car_st != null && carBean.car_st.length > 15) {
                    time = carBean.car_st.substring(5, 10).replace("-", "月") + "日"
                } else {
                    time = "错误时间"
                }
            }
            // Only types 1, 2 and 3 get a time label here; the computed text is dropped for the
            // others.
            when (ListType) {

                1 -> holder?.time?.text = time + " 提交审核"

                2 -> holder?.time?.text = time + " 被驳回"

                3 -> holder?.time?.text = time + " 已录入"

            }
        } else if (carBean is CarSaveBean) {
            // CarSaveBean items get title and price only, with no time text.
            holder?.car_title?.text = carBean.car_detail_name

            holder?.price?.text = StringUtils.formatPrice(carBean.price?.toInt() ?: 0) + '万'
        }

        // Title taps ask the listener to move to this card position and, like config, skip check.
        holder?.car_title?.setOnClickListener { if (listener != null) listener!!.toMoveView(position) }

    }
    /**
     * While null, every button, image and title tap is ignored.
     */
    var listener: onTurnClickListener? = null

    /**
     * Callbacks for card actions; each gets the adapter position, which counts the placeholder.
     */
    interface onTurnClickListener {
        fun toMoveView(position: Int)

        fun showInfo(car: Car?, position: Int)

        fun reserve(car: Car, position: Int)

        fun tosell(car: Car, position: Int)

        fun toEdit(car: Car, position: Int)

        fun toConfig(car: Car?, position: Int)

        fun upload(car: Car?, position: Int)

        fun updateLog(car: Car?, position: Int)

        fun onShare(car: Car, position: Int)
        fun imgClick(imas: List<CarImgBean>?, position: Int)

    }


}
