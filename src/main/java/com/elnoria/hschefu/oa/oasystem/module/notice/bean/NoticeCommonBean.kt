/*
 * Holds the fields of one notice and implements Parcelable. The CREATOR companion rebuilds an
 * instance by passing a Parcel to the secondary constructor, which reads values back in a fixed
 * order. Apart from that path, every property is a plain mutable field with a null or 0 default.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

import android.os.Parcel
import android.os.Parcelable

class NoticeCommonBean() : Parcelable {
    var id: String? = null
    var title: String? = null
    var type = 0
    var remark: String? = null
    var videoUrl: String? = null
    var readTime = 0
    var top = 0
    var content: String? = null
    var readCount = 0
    var popCount = 0
    var effectTime: String? = null
    var contentTxt: String? = null

    /**
     * Reads strings and ints in exactly this order, so whatever wrote the Parcel must use the same
     * order and types. Otherwise each later field picks up its neighbour's value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        type = parcel.readInt()
        remark = parcel.readString()
        videoUrl = parcel.readString()
        readTime = parcel.readInt()
        top = parcel.readInt()
        content = parcel.readString()
        readCount = parcel.readInt()
        effectTime = parcel.readString()
        contentTxt = parcel.readString()
    }

    override fun toString(): String {
        return "NoticeCommonBean(id=$id, title=$title, type=$type, remark=$remark, videoUrl=$videoUrl, readTime=$readTime, top=$top, content=$content, readCount=$readCount, popCount=$popCount, effectTime=$effectTime, contentTxt=$contentTxt)"
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
    }

    override fun describeContents(): Int {
        TODO("not implemented")
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it reads a Parcelable back.
     */
    companion object CREATOR : Parcelable.Creator<NoticeCommonBean> {
        override fun createFromParcel(parcel: Parcel): NoticeCommonBean {
            return NoticeCommonBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested length; for example, size 3 gives [null,
         * null, null].
         */
        override fun newArray(size: Int): Array<NoticeCommonBean?> {
            return arrayOfNulls(size)
        }
    }
}
