/*
 * Category that groups Drama items, read by Gson and passed between Android components as a
 * Parcelable. Equality and hashing use only name, id and source, so the data list never affects
 * set or map lookups. The Parcel format writes the fields in a fixed order, with the list preceded
 * by its size.
 */
package com.tools.app.mvi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tools.app.db.Drama

data class Category(
    @SerializedName("name") val name: String = "",
    @SerializedName("id") val id: String = "",
    val source: String = "api",
    val data: MutableList<Drama> = arrayListOf()
) : Parcelable {

    companion object {
        /**
         * Builds a category with source "csj" and an id taken from the name's hash; for example, a
         * name whose hashCode is 42 gets id "42".
         */
        fun create(name: String) = Category(name, name.hashCode().toString(), "csj")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel) = Category(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<Drama>().apply {
                    // Reads the count that writeToParcel wrote, then that many Drama entries; this
                    // read order must match writeToParcel exactly.
                    repeat(parcel.readInt()) {
                        add(Drama.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<Category>(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category

        if (name != other.name) return false
        if (id != other.id) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            writeString(id)
            writeString(source)
            writeInt(data.size)
            data.forEach { it.writeToParcel(this, flags) }
        }
    }
}
