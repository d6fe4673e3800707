/*
 * Four-string entry that Android passes between components by writing its fields to a Parcel and
 * reading them back in the same order.
 */
package com.elnoria.hschefu.oa.oasystem.model.other

import android.os.Parcel
import android.os.Parcelable

data class DictBean(
    val field: String,
    val fieldName: String,
    val code: String,
    val codeName: String
) : Parcelable {
    /**
     * Reads the strings in the exact order writeToParcel writes them; a null string fails at !!
     * with an exception.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field)
        parcel.writeString(fieldName)
        parcel.writeString(code)
        parcel.writeString(codeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DictBean> {
        override fun createFromParcel(parcel: Parcel): DictBean {
            return DictBean(parcel)
        }

        /**
         * Gives a null-filled array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<DictBean?> {
            return arrayOfNulls(size)
        }
    }
}
