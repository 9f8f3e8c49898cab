package state

import android.os.Parcel
import androidx.customview.view.AbsSavedState

/** A view's saved state that holds one int after its superclass state. */
open class IntParcelState(source: Parcel) : AbsSavedState(source, null) {
    @JvmField
    var value: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(value)
    }
}
