/*
 * Describes one promoted app as Gson reads it from JSON, and carries it between Android components
 * as a Parcelable. The two random getters pick one of several titles or short descriptions on each
 * read, so two reads may differ. writeToParcel and the Parcel constructor must keep the same field
 * order, because Parcel values are read back by position.
 */
package ixbezo.bananaone.data.model

import android.os.Parcel
import android.os.Parcelable
import app.config.AdsHelper
import com.google.gson.annotations.SerializedName

class DudeModel() : Parcelable {

    @SerializedName("small_icon")
    var smallIcon: String? = null

    @SerializedName("rate")
    var rate: Float = 0.0f

    @SerializedName("feature_banner")
    var featureBanner: String? = null

    @SerializedName("large_banner")
    var largeBanner: String? = null

    @SerializedName("action_button")
    var actionButton: String? = null

    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("html")
    var html: String? = null

    @SerializedName("title")
    val titles: MutableList<String>? = ArrayList()

    @SerializedName("short_des")
    val shortDescriptions: MutableList<String>? = ArrayList()

    /**
     * Returns an empty string for no titles and the only title for one; otherwise it indexes with
     * AdsHelper.randomBetween over bounds 0 and size - 1. It throws if Gson left titles null.
     */
    val randomTitle: String
        get() = if (titles!!.isEmpty()) {
            ""
        } else if (titles.size == 1) {
            titles[0]
        } else {
            titles[AdsHelper.randomBetween(0, titles.size - 1)]
        }

    /**
     * Same choice as randomTitle, made over shortDescriptions.
     */
    val randomShortDescription: String
        get() = if (shortDescriptions!!.isEmpty()) {
            ""
        } else if (shortDescriptions.size == 1) {
            shortDescriptions[0]
        } else {
            shortDescriptions[AdsHelper.randomBetween(0, shortDescriptions.size - 1)]
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(smallIcon)
        dest.writeFloat(rate)
        dest.writeString(featureBanner)
        dest.writeString(largeBanner)
        dest.writeString(actionButton)
        dest.writeString(packageName)
        dest.writeString(url)
        // The two lists sit between url and html, and the Parcel constructor reads them in that
        // same position.
        dest.writeStringList(titles)
        dest.writeStringList(shortDescriptions)
        dest.writeString(html)
    }

    /** Reads the fields back in writeToParcel's order. */
    constructor(parcel: Parcel) : this() {
        smallIcon = parcel.readString()
        rate = parcel.readFloat()
        featureBanner = parcel.readString()
        largeBanner = parcel.readString()
        actionButton = parcel.readString()
        packageName = parcel.readString()
        url = parcel.readString()
        // readStringList fills the existing list in place, so titles must be non-null here; the
        // field initializer, run by this(), supplies an empty list.
        parcel.readStringList(titles!!)
        parcel.readStringList(shortDescriptions!!)
        html = parcel.readString()
    }

    /**
     * The companion is named CREATOR so the Android Parcelable machinery finds it when it rebuilds
     * a DudeModel.
     */
    companion object CREATOR : Parcelable.Creator<DudeModel> {
        override fun createFromParcel(parcel: Parcel) = DudeModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DudeModel>(size)
    }

}
