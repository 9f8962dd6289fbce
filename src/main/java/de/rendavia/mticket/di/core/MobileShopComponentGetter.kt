/*
 * Singleton that forwards component lookups to MobileShopComponentLocator and can travel in a
 * Parcel. Writing stores one int, and reading consumes it and returns this same object, so
 * unparcelling never creates a new instance.
 */
package de.rendavia.mticket.di.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import haf.ComponentGetter

object MobileShopComponentGetter : ComponentGetter, Parcelable {
    override fun <T> getComponent(context: Context, clazz: Class<T>): T {
        return MobileShopComponentLocator.getComponent(context, clazz)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<MobileShopComponentGetter> =
        object : Parcelable.Creator<MobileShopComponentGetter> {
            override fun createFromParcel(source: Parcel): MobileShopComponentGetter {
                // Keeps the parcel position in step with the int written by writeToParcel.
                source.readInt()
                return MobileShopComponentGetter
            }

            override fun newArray(size: Int): Array<out MobileShopComponentGetter?> {
                return arrayOfNulls(size)
            }
        }
}
