package parcelables

import android.content.Intent
import android.media.MediaDescription
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.MediaSessionCompat.ResultReceiverWrapper
import android.support.v4.media.session.MediaSessionCompat.Token
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat

import androidx.fragment.app.b_2
import androidx.fragment.app.c_2
import androidx.fragment.app.f1_2
import androidx.fragment.app.l1_2
import androidx.fragment.app.p1_2

import androidx.activity.result.ActivityResult as ActivityResultData
import androidx.activity.result.IntentSenderRequest
import android.support.v4.os.ResultReceiver as CallbackHolder
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.zat as b0_2
import com.google.android.gms.common.internal.zav as c0_2
import com.google.android.gms.common.internal.zzj as m0_2
import com.google.android.gms.common.internal.MethodInvocation as r_2
import com.google.android.gms.common.internal.RootTelemetryConfiguration as v_2
import com.google.android.gms.common.internal.TelemetryData as w_2
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.common.Transport.UnsupportedTransportException
import com.google.android.gms.common.Feature
import state.IntParcelState
import app.push2.SafeParcelReader

/**
 * Parcelable creator that serves several parcelable types, chosen by [type].
 */
class MultiParcelCreator(
    val type: Int,
) : Parcelable.Creator<Any> {

    /**
     * The type chosen at construction decides the layout read here. Every branch must read fields
     * in exactly the order the matching writer wrote them, because a Parcel has no field names.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (type) {
        0 -> SimpleParcelData().apply {
            // Only the exact value 1 yields true; 0 and any other int read as false.
            x = parcel.readInt()
            y = parcel.readInt()
            flag = parcel.readInt() == 1
        }

        1 -> IntArrayParcelData().apply {
            x = parcel.readInt()
            y = parcel.readInt()
            flag = parcel.readInt() == 1
            // The count is read separately from the elements. Parcel.readIntArray then reads its
            // own length prefix and throws if it differs from the array size, so both counts must
            // agree. When the count is zero or below, nothing more is read and data keeps its
            // default.
            val size = parcel.readInt()
            if (size > 0) {
                data = IntArray(size).also(parcel::readIntArray)
            }
        }

        2 -> ExtendedParcelData().apply {
            x = parcel.readInt()
            y = parcel.readInt()

            // Same count-then-array pattern as type 1, twice in a row. A non-positive count leaves
            // that array unset and consumes no element data.
            intArray1Size = parcel.readInt()
            if (intArray1Size > 0) {
                intArray1 = IntArray(intArray1Size).also(parcel::readIntArray)
            }

            intArray2Size = parcel.readInt()
            if (intArray2Size > 0) {
                intArray2 = IntArray(intArray2Size).also(parcel::readIntArray)
            }

            firstFlag = parcel.readInt() == 1
            secondFlag = parcel.readInt() == 1
            thirdFlag = parcel.readInt() == 1

            // The class loader of IntArrayParcelData is used to resolve the list elements'
            // classes.
            arrayList = parcel.readArrayList(IntArrayParcelData::class.java.classLoader)
        }

        3 -> MediaItem.CREATOR.createFromParcel(parcel)

        // If the framework creator yields null, the whole result is null and no compat object is
        // built.
        4 -> MediaDescription.CREATOR.createFromParcel(parcel)?.let {
            MediaDescriptionCompat.fromMediaDescription(it)
        }

        5 -> MediaMetadataCompat.CREATOR.createFromParcel(parcel)

        6 -> RatingCompat.CREATOR.createFromParcel(parcel)

        7 -> QueueItem.CREATOR.createFromParcel(parcel)

        8 -> ResultReceiverWrapper.CREATOR.createFromParcel(parcel)

        9 -> Token.CREATOR.createFromParcel(parcel)

        10 -> ParcelableVolumeInfo.CREATOR.createFromParcel(parcel)

        11 -> PlaybackStateCompat.CREATOR.createFromParcel(parcel)

        12 -> b_2(parcel)

        13 -> c_2(parcel)

        14 -> f1_2().apply {
            V = parcel.readString()
            W = parcel.readInt()
        }

        15 -> l1_2().apply {
            Z = null
            a0 = ArrayList()
            b0 = ArrayList()
            // The create* readers return null for a list or array that was written as null, so
            // these fields may end up null. That includes Z, a0 and b0, whose defaults above are
            // always overwritten.
            V = parcel.createStringArrayList()
            W = parcel.createStringArrayList()
            X = parcel.createTypedArray(b_2.CREATOR)
            Y = parcel.readInt()
            Z = parcel.readString()
            a0 = parcel.createStringArrayList()
            b0 = parcel.createTypedArrayList(c_2.CREATOR)
            c0 = parcel.createTypedArrayList(f1_2.CREATOR)
        }

        16 -> p1_2(parcel)

        17 -> CallbackHolder.CREATOR.createFromParcel(parcel)

        18 -> {
            // SafeParcel layout: the returned value is the end position of this object. Each field
            // begins with a header int whose low 16 bits, taken by toChar(), are the field id.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var field1 = 0
            var arrayList: ArrayList<r_2>? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = SafeParcelReader.readInt(header, parcel)
                    '\u0002' -> arrayList =
                        SafeParcelReader.createTypedList(parcel, header, r_2.CREATOR) as ArrayList<r_2>?
                    else -> SafeParcelReader.skipUnknownField(header, parcel)
                }
            }
            // ensureAtEnd checks the read position against end, so a field that was read with the
            // wrong size is caught here.
            SafeParcelReader.ensureAtEnd(end, parcel)
            w_2(field1, arrayList)
        }

        19 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var field1 = 0
            var field2 = 0
            var field3 = 0
            var field4 = 0L
            var field5 = 0L
            var field6: String? = null
            var field7: String? = null
            var field8 = 0
            // field9 defaults to -1, not 0, when id 9 is absent from the parcel.
            var field9 = -1
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = SafeParcelReader.readInt(header, parcel)
                    '\u0002' -> field2 = SafeParcelReader.readInt(header, parcel)
                    '\u0003' -> field3 = SafeParcelReader.readInt(header, parcel)
                    '\u0004' -> field4 = SafeParcelReader.readLong(header, parcel)
                    '\u0005' -> field5 = SafeParcelReader.readLong(header, parcel)
                    '\u0006' -> field6 = SafeParcelReader.createString(header, parcel)
                    '\u0007' -> field7 = SafeParcelReader.createString(header, parcel)
                    '\b' -> field8 = SafeParcelReader.readInt(header, parcel)
                    '\t' -> field9 = SafeParcelReader.readInt(header, parcel)
                    else -> SafeParcelReader.skipUnknownField(header, parcel)
                }
            }
            SafeParcelReader.ensureAtEnd(end, parcel)
            r_2(field1, field2, field3, field4, field5, field6, field7, field8, field9)
        }

        20 -> b0_2.CREATOR.createFromParcel(parcel)

        21 -> c0_2.CREATOR.createFromParcel(parcel)

        22 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var field2 = false
            var field1 = 0
            var field3 = false
            var field4 = 0
            var field5 = 0
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = SafeParcelReader.readInt(header, parcel)
                    '\u0002' -> field2 = SafeParcelReader.readBoolean(header, parcel)
                    '\u0003' -> field3 = SafeParcelReader.readBoolean(header, parcel)
                    '\u0004' -> field4 = SafeParcelReader.readInt(header, parcel)
                    '\u0005' -> field5 = SafeParcelReader.readInt(header, parcel)
                    else -> SafeParcelReader.skipUnknownField(header, parcel)
                }
            }
            SafeParcelReader.ensureAtEnd(end, parcel)
            v_2(field1, field2, field3, field4, field5)
        }

        23 -> m0_2.CREATOR.createFromParcel(parcel)

        24 -> {
            val end: Int = SafeParcelReader.validateObjectHeader(parcel)
            var field5 = 0
            var field2 = false
            var field3 = false
            var field4: IntArray? = null
            var field6: IntArray? = null
            var field1: v_2? = null
            while (parcel.dataPosition() < end) {
                val header: Int = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = SafeParcelReader.createParcelable(parcel, header, v_2.CREATOR) as v_2?
                    '\u0002' -> field2 = SafeParcelReader.readBoolean(header, parcel)
                    '\u0003' -> field3 = SafeParcelReader.readBoolean(header, parcel)
                    '\u0004' -> field4 = SafeParcelReader.createIntArray(header, parcel)
                    '\u0005' -> field5 = SafeParcelReader.readInt(header, parcel)
                    '\u0006' -> field6 = SafeParcelReader.createIntArray(header, parcel)
                    else -> SafeParcelReader.skipUnknownField(header, parcel)
                }
            }
            SafeParcelReader.ensureAtEnd(end, parcel)
            ConnectionTelemetryConfiguration(field1!!, field2, field3, field4, field5, field6)
        }

        25 -> GetServiceRequest.CREATOR.createFromParcel(parcel)

        26 -> {
            val name = parcel.readString()
            // If Transport.a throws UnsupportedTransportException for the name, unparceling fails
            // with a RuntimeException that carries it as the cause.
            try {
                Transport.fromString(name!!)
            } catch (ex: UnsupportedTransportException) {
                throw RuntimeException(ex)
            }
        }

        // A result-code int is followed by a presence int. Nonzero means an Intent follows; zero
        // gives null data and reads nothing more.
        27 -> ActivityResultData(
            parcel.readInt(),
            if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null,
        )

        28 -> IntentSenderRequest.CREATOR.createFromParcel(parcel)

        else -> IntParcelState(parcel).apply {
            // Every type outside 0..28 lands here. value is read after the constructor has taken
            // its own part of the parcel.
            value = parcel.readInt()
        }
    }

    /**
     * This mapping must mirror createFromParcel type by type, so that an array created for a type
     * holds what that type's creator returns.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<SimpleParcelData>(size)
        1 -> arrayOfNulls<IntArrayParcelData>(size)
        2 -> arrayOfNulls<ExtendedParcelData>(size)
        3 -> arrayOfNulls<MediaItem>(size)
        4 -> arrayOfNulls<MediaDescriptionCompat>(size)
        5 -> arrayOfNulls<MediaMetadataCompat>(size)
        6 -> arrayOfNulls<RatingCompat>(size)
        7 -> arrayOfNulls<QueueItem>(size)
        8 -> arrayOfNulls<ResultReceiverWrapper>(size)
        9 -> arrayOfNulls<Token>(size)
        10 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        11 -> arrayOfNulls<PlaybackStateCompat>(size)
        12 -> arrayOfNulls<b_2>(size)
        13 -> arrayOfNulls<c_2>(size)
        14 -> arrayOfNulls<f1_2>(size)
        15 -> arrayOfNulls<l1_2>(size)
        16 -> arrayOfNulls<p1_2>(size)
        17 -> arrayOfNulls<CallbackHolder>(size)
        18 -> arrayOfNulls<w_2>(size)
        19 -> arrayOfNulls<r_2>(size)
        20 -> arrayOfNulls<b0_2>(size)
        21 -> arrayOfNulls<c0_2>(size)
        22 -> arrayOfNulls<v_2>(size)
        23 -> arrayOfNulls<m0_2>(size)
        24 -> arrayOfNulls<ConnectionTelemetryConfiguration>(size)
        25 -> arrayOfNulls<GetServiceRequest>(size)
        26 -> arrayOfNulls<Transport>(size)
        27 -> arrayOfNulls<ActivityResultData>(size)
        28 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> arrayOfNulls<IntParcelState>(size)
    }

    companion object {
        /**
         * Writes a request as a safe-parcelable object.
         *
         * @param getServiceRequest the request to write
         * @param parcel the Parcel to write into
         * @param flags the Parcel flags to use
         */
        @JvmStatic
        fun writeGetServiceRequest(
            getServiceRequest: GetServiceRequest,
            parcel: Parcel,
            flags: Int
        ) {
            // The object opened here is closed by finishVariableData at the end with this start
            // position. Every field written in between lies inside this object.
            getServiceRequest.writeToParcel(parcel, flags)
        }
    }

}
