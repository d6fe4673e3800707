/*
 * An event with no fields, so parcelling writes and reads nothing and every instance is
 * equivalent.
 */
package com.elnoria.hschefu.staff.core.main

import android.os.Parcel
import android.os.Parcelable

class UpdateEvent() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the Parcelable.Creator under its required field name.
     */
    companion object CREATOR : Parcelable.Creator<UpdateEvent> {
        override fun createFromParcel(parcel: Parcel): UpdateEvent {
            return UpdateEvent(parcel)
        }

        override fun newArray(size: Int): Array<UpdateEvent?> {
            return arrayOfNulls(size)
        }
    }

}
