/*
 * Rebuilds objects from a Parcel for many Android, AndroidX and Google Play services types. The
 * integer type given at construction picks the branch in both createFromParcel and newArray, and
 * any value outside 0 to 28 falls to the IntParcelState branch. Some branches hand off to a type's
 * own CREATOR or Parcel constructor, and others read plain values in a fixed order. Types 18 to 25
 * walk a tagged record in which each field carries an id, ids may come in any order, and unknown
 * ids are skipped. The companion writer produces the record that type 25 reads, so its ids and
 * sizes must stay in step with that branch.
 */
package parcelables

import android.accounts.Account
import android.content.Intent
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.MediaSessionCompat.ResultReceiverWrapper
import android.support.v4.media.session.MediaSessionCompat.Token
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat

import androidx.fragment.app.SavedBackStackRecord
import androidx.fragment.app.SavedBackStack
import androidx.fragment.app.LaunchedFragmentInfo
import androidx.fragment.app.SavedFragmentManagerState
import androidx.fragment.app.SavedFragmentState

import androidx.activity.result.ActivityResult as ActivityResultData
import androidx.activity.result.IntentSenderRequest
import callbacks.ResultReceiverConstants
import callbacks.ParcelledResultReceiver
import callbacks.ResultReceiverCallbackProxy
import callbacks.ResultReceiverCallback
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.ResolveAccountResponse
import com.google.android.gms.common.internal.ConnectionInfo
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.RootTelemetryConfiguration
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.common.Transport.UnsupportedTransportException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import state.IntParcelState
import app.push2.ParcelFieldReader
import app.push2.SafeParcelWriter

/**
 * Parcelable creator that serves several parcelable types, chosen by [type].
 */
class MultiParcelCreator(
    val type: Int,
) : Parcelable.Creator<Any> {

    /**
     * Outside the tagged branches a Parcel holds no field names, so each branch must read values
     * in exactly the order its writer wrote them. One int too many or too few shifts every later
     * read. The return type is Any?, and branch 4 returns null when the platform MediaDescription
     * creator does.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (type) {
        // Two ints come first, then a flag. Only a stored 1 counts as true, so a written 2 or -1
        // reads as false.
        0 -> LinearSavedState().apply {
            anchorPosition = parcel.readInt()
            anchorOffset = parcel.readInt()
            anchorLayoutFromEnd = parcel.readInt() == 1
        }

        // Three ints come before the optional gap array, and the flag follows the same
        // only-1-is-true rule.
        1 -> FullSpanItem().apply {
            position = parcel.readInt()
            gapDir = parcel.readInt()
            hasUnwantedGapAfter = parcel.readInt() == 1
            // The count is read separately from the elements. Parcel.readIntArray then reads its
            // own length prefix and throws if it differs from the array size, so both counts must
            // agree. When the count is zero or below, nothing more is read and gapPerSpan keeps its
            // default.
            val size = parcel.readInt()
            if (size > 0) {
                gapPerSpan = IntArray(size).also(parcel::readIntArray)
            }
        }

        // The read order is two positions, two length-prefixed int arrays, three flags and finally
        // the list of full-span items.
        2 -> StaggeredSavedState().apply {
            anchorPosition = parcel.readInt()
            visibleAnchorPosition = parcel.readInt()

            // The size read here is stored on the object as well as used to allocate the array. A
            // size of -1 therefore stays in spanOffsetsSize while spanOffsets keeps its default.
            spanOffsetsSize = parcel.readInt()
            if (spanOffsetsSize > 0) {
                spanOffsets = IntArray(spanOffsetsSize).also(parcel::readIntArray)
            }

            // The span lookup table follows the same rule: a stored 0 is kept as the size and no
            // array is read.
            spanLookupSize = parcel.readInt()
            if (spanLookupSize > 0) {
                spanLookup = IntArray(spanLookupSize).also(parcel::readIntArray)
            }

            reverseLayout = parcel.readInt() == 1
            anchorLayoutFromEnd = parcel.readInt() == 1
            lastLayoutRtl = parcel.readInt() == 1

            // The class loader of FullSpanItem is used to resolve the list elements'
            // classes.
            fullSpanItems = parcel.readArrayList(FullSpanItem::class.java.classLoader)
        }

        // The compat MediaItem creator reads its whole layout itself.
        3 -> MediaItem.CREATOR.createFromParcel(parcel)

        // Turns a platform MediaDescription into a MediaDescriptionCompat and recovers a media URI
        // that the compat layer placed in the extras bundle. When the platform creator gives null,
        // run is skipped and the branch yields null.
        4 -> MediaDescription.CREATOR.createFromParcel(parcel)?.run {
            var bundle = extras
            val uri: Uri? = if (bundle != null) {
                // The class loader is set before getParcelable so the bundle uses it when it
                // unpacks its stored values.
                bundle.classLoader = android.support.v4.media.session.MediaSessionCompat::class.java.classLoader
                bundle.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
            } else {
                null
            }
            // The extras are cleaned only when a URI was found. For example, a bundle holding just
            // the URI and the null-bundle flag has size 2 and becomes null. A bundle with a third
            // key keeps that key after both removals.
            if (uri != null) {
                // drop the compat keys again, or the whole bundle if it only carried them
                if (bundle!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") &&
                    bundle.size() == 2
                ) {
                    bundle = null
                } else {
                    bundle.remove("android.support.v4.media.description.MEDIA_URI")
                    bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                }
            }
            // A URI found in the extras takes precedence over the platform mediaUri. Without one,
            // mediaUri is used and the extras pass through untouched.
            val compat = MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setIconBitmap(iconBitmap)
                .setIconUri(iconUri)
                .setExtras(bundle)
                .setMediaUri(uri ?: mediaUri)
                .build()
            compat
        }

        5 -> MediaMetadataCompat.CREATOR.createFromParcel(parcel)

        6 -> RatingCompat.CREATOR.createFromParcel(parcel)

        7 -> QueueItem.CREATOR.createFromParcel(parcel)

        // The platform ResultReceiver read from the parcel is wrapped in the compat wrapper.
        8 -> ResultReceiverWrapper(
            ResultReceiver.CREATOR.createFromParcel(parcel)
        )

        // The token is stored as a nested Parcelable. It is read with a null class loader and then
        // passed to fromToken.
        9 -> Token.fromToken(parcel.readParcelable<Parcelable>(null))

        // All five zero constructor arguments are overwritten by the reads that follow, so none of
        // them reaches the caller.
        10 -> ParcelableVolumeInfo(0, 0, 0, 0, 0).apply {
            // These five ints are order-dependent: volumeType, controlType, maxVolume, currentVolume, audioStream.
            volumeType = parcel.readInt()
            controlType = parcel.readInt()
            maxVolume = parcel.readInt()
            currentVolume = parcel.readInt()
            audioStream = parcel.readInt()
        }

        11 -> PlaybackStateCompat.CREATOR.createFromParcel(parcel)

        // Both back-stack types read themselves through a Parcel constructor.
        12 -> SavedBackStackRecord(parcel)

        13 -> SavedBackStack(parcel)

        // A string that may be null comes first, then the request code.
        14 -> LaunchedFragmentInfo().apply {
            who = parcel.readString()
            requestCode = parcel.readInt()
        }

        15 -> SavedFragmentManagerState().apply {
            primaryNavActiveWho = null
            backStackStateKeys = ArrayList()
            backStackStates = ArrayList()
            // The create* readers return null for a list or array that was written as null, so
            // these fields may end up null. That includes primaryNavActiveWho, backStackStateKeys and backStackStates, whose defaults above are
            // always overwritten.
            active = parcel.createStringArrayList()
            added = parcel.createStringArrayList()
            backStack = parcel.createTypedArray(SavedBackStackRecord.CREATOR)
            // backStackIndex sits between the typed array and the primary navigation id, so it
            // must be read after backStack and before primaryNavActiveWho.
            backStackIndex = parcel.readInt()
            primaryNavActiveWho = parcel.readString()
            backStackStateKeys = parcel.createStringArrayList()
            backStackStates = parcel.createTypedArrayList(SavedBackStack.CREATOR)
            launchedFragments = parcel.createTypedArrayList(LaunchedFragmentInfo.CREATOR)
        }

        16 -> SavedFragmentState(parcel)

        // Only a strong binder is read from the parcel. The callback is then resolved from it,
        // either as the object in this process or through a proxy.
        17 -> ParcelledResultReceiver().apply {
            val binder = parcel.readStrongBinder()
            // reads a static field of the stub class, which makes sure that class is initialized
            val initValue = ResultReceiverConstants.initValue
            var callbacks: ResultReceiverCallback? = null
            if (binder != null) {
                // When the binder lives in this process, queryLocalInterface returns the
                // implementation itself. Otherwise a proxy forwards calls over the binder. A null
                // binder leaves callback null.
                val localInterface: IInterface? = binder.queryLocalInterface(ResultReceiverCallback.DESCRIPTOR)
                callbacks = if (localInterface is ResultReceiverCallback) {
                    localInterface
                } else {
                    // The proxy keeps the binder as remote so its calls can reach the other
                    // process.
                    ResultReceiverCallbackProxy().also { it.remote = binder }
                }
            }
            callback = callbacks
        }

        // Tagged record. validateHeader returns the end position that bounds the loop. Each step
        // reads a header, and toChar keeps its low 16 bits as the field id. Id 1 is an int and id
        // 2 is a typed list of MethodInvocation. A missing id leaves 0 or null.
        18 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var field1 = 0
            var arrayList: ArrayList<MethodInvocation>? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> arrayList =
                        ParcelFieldReader.readTypedList(parcel, header, MethodInvocation.CREATOR) as ArrayList<MethodInvocation>?
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            // The loop stops once dataPosition reaches or passes end, and this call then gets the
            // same end bound before the object is built.
            ParcelFieldReader.ensureAtEnd(end, parcel)
            TelemetryData(field1, arrayList)
        }

        // Ids 1 to 9 map in order onto the nine constructor arguments, and the escapes '\b' and
        // '\t' are ids 8 and 9. field9 starts at -1 rather than 0, so a record without id 9 builds
        // MethodInvocation with -1 as its last argument.
        19 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var field1 = 0
            var field2 = 0
            var field3 = 0
            var field4 = 0L
            var field5 = 0L
            var field6: String? = null
            var field7: String? = null
            var field8 = 0
            var field9 = -1
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> field2 = ParcelFieldReader.readInt(header, parcel)
                    '\u0003' -> field3 = ParcelFieldReader.readInt(header, parcel)
                    '\u0004' -> field4 = ParcelFieldReader.readLong(header, parcel)
                    '\u0005' -> field5 = ParcelFieldReader.readLong(header, parcel)
                    '\u0006' -> field6 = ParcelFieldReader.readString(header, parcel)
                    '\u0007' -> field7 = ParcelFieldReader.readString(header, parcel)
                    '\b' -> field8 = ParcelFieldReader.readInt(header, parcel)
                    '\t' -> field9 = ParcelFieldReader.readInt(header, parcel)
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            MethodInvocation(field1, field2, field3, field4, field5, field6, field7, field8, field9)
        }

        // Id 2 is an Account and id 4 a GoogleSignInAccount, each read through its own creator.
        // The constructor receives account, field3 and googleSignInAccount in that order, not in
        // id order.
        20 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var field1 = 0
            var field3 = 0
            var googleSignInAccount: GoogleSignInAccount? = null
            var account: Account? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> account =
                        ParcelFieldReader.readParcelable(parcel, header, Account.CREATOR) as Account?
                    '\u0003' -> field3 = ParcelFieldReader.readInt(header, parcel)
                    '\u0004' -> googleSignInAccount = ParcelFieldReader.readParcelable(
                        parcel, header, GoogleSignInAccount.CREATOR
                    ) as GoogleSignInAccount?
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            zat(account, field3, googleSignInAccount)
        }

        21 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var connectionInfoInterface: IBinder? = null
            var field1 = 0
            var connectionResult: ConnectionResult? = null
            var field4 = false
            var field5 = false
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> {
                        // A binder field has no helper of its own. readSize gives its byte length,
                        // and a length of 0 means null. Otherwise the binder is read and the
                        // position set to the field start plus size, so the next header is read at
                        // the field boundary whatever readStrongBinder consumed.
                        val size = ParcelFieldReader.readSize(header, parcel)
                        val dataPosition = parcel.dataPosition()
                        if (size == 0) {
                            connectionInfoInterface = null
                        } else {
                            connectionInfoInterface = parcel.readStrongBinder()
                            parcel.setDataPosition(dataPosition + size)
                        }
                    }
                    '\u0003' -> connectionResult = ParcelFieldReader.readParcelable(
                        parcel, header, ConnectionResult.CREATOR
                    ) as ConnectionResult?
                    '\u0004' -> field4 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u0005' -> field5 = ParcelFieldReader.readBoolean(header, parcel)
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            ResolveAccountResponse(field1, connectionInfoInterface, connectionResult, field4, field5)
        }

        // The variables are declared in a different order from the ids, but the ids alone decide
        // the argument order: id 1 an int, ids 2 and 3 booleans, ids 4 and 5 ints.
        22 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var field2 = false
            var field1 = 0
            var field3 = false
            var field4 = 0
            var field5 = 0
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> field2 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u0003' -> field3 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u0004' -> field4 = ParcelFieldReader.readInt(header, parcel)
                    '\u0005' -> field5 = ParcelFieldReader.readInt(header, parcel)
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            RootTelemetryConfiguration(field1, field2, field3, field4, field5)
        }

        // Id 1 is the extras bundle here. The object is built by setting properties rather than
        // through a constructor, so absent ids leave bundle, features and rootParams null and
        // version 0.
        23 -> {
            val end = ParcelFieldReader.validateHeader(parcel)
            var field3 = 0
            var features: Array<Feature>? = null
            var bundle: Bundle? = null
            var rootParams: com.google.android.gms.common.internal.ConnectionTelemetryConfig? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> bundle = ParcelFieldReader.readBundle(header, parcel)
                    '\u0002' -> features =
                        ParcelFieldReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                    '\u0003' -> field3 = ParcelFieldReader.readInt(header, parcel)
                    '\u0004' -> rootParams = ParcelFieldReader.readParcelable(
                        parcel, header, com.google.android.gms.common.internal.ConnectionTelemetryConfig.CREATOR
                    ) as com.google.android.gms.common.internal.ConnectionTelemetryConfig?
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            ConnectionInfo().apply {
                extras = bundle
                availableFeatures = features
                version = field3
                telemetryConfiguration = rootParams
            }
        }

        // Id 1 is a nested RootTelemetryConfiguration read through its creator. Ids 4 and 6 are
        // int arrays that stay null when absent, and id 5 is an int that defaults to 0.
        24 -> {
            val end: Int = ParcelFieldReader.validateHeader(parcel)
            var field5 = 0
            var field2 = false
            var field3 = false
            var field4: IntArray? = null
            var field6: IntArray? = null
            var field1: RootTelemetryConfiguration? = null
            while (parcel.dataPosition() < end) {
                val header: Int = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readParcelable(parcel, header, RootTelemetryConfiguration.CREATOR) as RootTelemetryConfiguration?
                    '\u0002' -> field2 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u0003' -> field3 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u0004' -> field4 = ParcelFieldReader.readIntArray(header, parcel)
                    '\u0005' -> field5 = ParcelFieldReader.readInt(header, parcel)
                    '\u0006' -> field6 = ParcelFieldReader.readIntArray(header, parcel)
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            com.google.android.gms.common.internal.ConnectionTelemetryConfig(field1, field2, field3, field4, field5, field6)
        }

        // Reads the record written by writeGetServiceRequest below. Ids 1 to 15, except 9, map to
        // the fourteen constructor arguments in id order.
        25 -> {
            val end: Int = ParcelFieldReader.validateHeader(parcel)
            var field1: Int = 0
            var field2: Int = 0
            var field3: Int = 0

            var field4: String? = null

            var binder: IBinder? = null

            // Absent fields fall back to these defaults: the ServiceRequest.NO_SCOPES scopes, an empty Bundle, and the
            // ServiceRequest.NO_FEATURES feature arrays. They do not fall back to null. Id 9 is neither read here nor
            // written by writeGetServiceRequest, so a field 9 goes to skipUnknownField.
            var scopes: Array<Scope>? = com.google.android.gms.common.internal.ServiceRequest.NO_SCOPES

            var bundle: Bundle? = Bundle()

            var account: Account? = null

            var field10: Array<Feature>? = com.google.android.gms.common.internal.ServiceRequest.NO_FEATURES

            var field11: Array<Feature>? = com.google.android.gms.common.internal.ServiceRequest.NO_FEATURES

            var field12: Boolean = false

            var field13: Int = 0
            var field14: Boolean = false

            var field15: String? = null

            while (parcel.dataPosition() < end) {
                val header: Int = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> field1 = ParcelFieldReader.readInt(header, parcel)
                    '\u0002' -> field2 = ParcelFieldReader.readInt(header, parcel)
                    '\u0003' -> field3 = ParcelFieldReader.readInt(header, parcel)
                    '\u0004' -> field4 = ParcelFieldReader.readString(header, parcel)
                    '\u0005' -> {
                        // The binder is handled as in type 21: a size of 0 gives null, and
                        // otherwise the position jumps to the field's recorded end after the read.
                        val size = ParcelFieldReader.readSize(header, parcel)
                        val dataPosition = parcel.dataPosition()
                        if (size == 0) {
                            binder = null
                        } else {
                            binder = parcel.readStrongBinder()
                            parcel.setDataPosition(dataPosition + size)
                        }
                    }
                    '\u0006' -> scopes =
                        ParcelFieldReader.readTypedArray(parcel, header, Scope.CREATOR) as Array<Scope>?
                    '\u0007' -> bundle = ParcelFieldReader.readBundle(header, parcel)
                    '\b' -> account =
                        ParcelFieldReader.readParcelable(parcel, header, Account.CREATOR) as Account?
                    '\n' -> field10 =
                        ParcelFieldReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                    '\u000b' -> field11 =
                        ParcelFieldReader.readTypedArray(parcel, header, Feature.CREATOR) as Array<Feature>?
                    '\u000c' -> field12 = ParcelFieldReader.readBoolean(header, parcel)
                    '\r' -> field13 = ParcelFieldReader.readInt(header, parcel)
                    '\u000e' -> field14 = ParcelFieldReader.readBoolean(header, parcel)
                    '\u000f' -> field15 = ParcelFieldReader.readString(header, parcel)
                    else -> ParcelFieldReader.skipField(header, parcel)
                }
            }
            ParcelFieldReader.ensureAtEnd(end, parcel)
            com.google.android.gms.common.internal.ServiceRequest(
                field1, field2, field3, field4, binder, scopes, bundle, account,
                field10, field11, field12, field13, field14, field15
            )
        }

        // The transport is read as its name string. A null name makes !! throw
        // NullPointerException, and an unknown name is rethrown as an unchecked RuntimeException
        // with the original as its cause.
        26 -> {
            val name = parcel.readString()
            try {
                Transport.fromString(name!!)
            } catch (ex: UnsupportedTransportException) {
                throw RuntimeException(ex)
            }
        }

        // The result code comes first, then an int presence marker. Any non-zero marker means an
        // Intent follows, and zero means none is read.
        27 -> ActivityResultData(
            parcel.readInt(),
            if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null,
        )

        // The library's own creator: the IntentSender is required, the Intent may be null, and the
        // two ints follow in constructor order.
        28 -> IntentSenderRequest.CREATOR.createFromParcel(parcel)

        else -> IntParcelState(parcel).apply {
            // value is read only after the constructor has been handed the parcel, so in the
            // stream it comes after whatever that constructor reads.
            value = parcel.readInt()
        }
    }

    /**
     * Returns an array of nulls whose element class matches the branch chosen in createFromParcel.
     * For type 4 that is MediaDescriptionCompat, the converted type, not the platform
     * MediaDescription read from the parcel. For example, type 4 with size 3 gives three null
     * MediaDescriptionCompat slots.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<LinearSavedState>(size)
        1 -> arrayOfNulls<FullSpanItem>(size)
        2 -> arrayOfNulls<StaggeredSavedState>(size)
        3 -> arrayOfNulls<MediaItem>(size)
        4 -> arrayOfNulls<MediaDescriptionCompat>(size)
        5 -> arrayOfNulls<MediaMetadataCompat>(size)
        6 -> arrayOfNulls<RatingCompat>(size)
        7 -> arrayOfNulls<QueueItem>(size)
        8 -> arrayOfNulls<ResultReceiverWrapper>(size)
        9 -> arrayOfNulls<Token>(size)
        10 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        11 -> arrayOfNulls<PlaybackStateCompat>(size)
        12 -> arrayOfNulls<SavedBackStackRecord>(size)
        13 -> arrayOfNulls<SavedBackStack>(size)
        14 -> arrayOfNulls<LaunchedFragmentInfo>(size)
        15 -> arrayOfNulls<SavedFragmentManagerState>(size)
        16 -> arrayOfNulls<SavedFragmentState>(size)
        17 -> arrayOfNulls<ParcelledResultReceiver>(size)
        18 -> arrayOfNulls<TelemetryData>(size)
        19 -> arrayOfNulls<MethodInvocation>(size)
        20 -> arrayOfNulls<zat>(size)
        21 -> arrayOfNulls<ResolveAccountResponse>(size)
        22 -> arrayOfNulls<RootTelemetryConfiguration>(size)
        23 -> arrayOfNulls<ConnectionInfo>(size)
        24 -> arrayOfNulls<com.google.android.gms.common.internal.ConnectionTelemetryConfig>(size)
        25 -> arrayOfNulls<com.google.android.gms.common.internal.ServiceRequest>(size)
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
            getServiceRequest: com.google.android.gms.common.internal.ServiceRequest,
            parcel: Parcel,
            flags: Int
        ) {
            // beginVariableData is given 20293 and returns start. finishVariableData uses start at
            // the end to close the record around everything written in between.
            val start: Int = SafeParcelWriter.beginVariableData(20293, parcel)

            // 1
            val field1: Int = getServiceRequest.version
            // A header with size 4 precedes every int and boolean field. These sizes are what
            // ParcelFieldReader.readInt and readBoolean consume for ids 1, 2, 3, 12, 13 and 14 in
            // type 25.
            SafeParcelWriter.writeHeader(parcel, 1, 4)
            parcel.writeInt(field1)

            // 2
            val field2: Int = getServiceRequest.serviceId
            SafeParcelWriter.writeHeader(parcel, 2, 4)
            parcel.writeInt(field2)

            // 3
            val field3: Int = getServiceRequest.clientLibraryVersion
            SafeParcelWriter.writeHeader(parcel, 3, 4)
            parcel.writeInt(field3)

            // 4
            SafeParcelWriter.writeString(parcel, 4, getServiceRequest.callingPackage, false)

            // 5
            getServiceRequest.accountAccessor?.let {
                // Field 5 is written only when accountAccessor is non-null. When it is left out, the reader in
                // type 25 keeps binder as null.
                val binderStart: Int = SafeParcelWriter.beginVariableData(5, parcel)
                // The begin and finish calls around the binder mark it as a sized field, matching
                // the readSize step in type 25.
                parcel.writeStrongBinder(it)
                SafeParcelWriter.finishVariableData(binderStart, parcel)
            }

            // 6
            SafeParcelWriter.writeTypedArray(parcel, 6, getServiceRequest.scopes, flags)

            // 7
            SafeParcelWriter.writeBundle(parcel, 7, getServiceRequest.extraArgs, false)

            // 8
            SafeParcelWriter.writeParcelable(parcel, 8, getServiceRequest.clientRequestedAccount, flags, false)

            // 10
            SafeParcelWriter.writeTypedArray(parcel, 10, getServiceRequest.defaultFeatures, flags)

            // 11
            SafeParcelWriter.writeTypedArray(parcel, 11, getServiceRequest.apiFeatures, flags)

            // 12
            val field12: Boolean = getServiceRequest.requestingTelemetryConfiguration
            SafeParcelWriter.writeHeader(parcel, 12, 4)
            // Booleans are written as 1 or 0 ints after a size-4 header, and the reader takes them
            // with readBoolean for ids 12 and 14.
            parcel.writeInt(if (field12) 1 else 0)

            // 13
            val field13: Int = getServiceRequest.requestId
            SafeParcelWriter.writeHeader(parcel, 13, 4)
            parcel.writeInt(field13)

            // 14
            val field14: Boolean = getServiceRequest.requestingConnectionInfo
            SafeParcelWriter.writeHeader(parcel, 14, 4)
            parcel.writeInt(if (field14) 1 else 0)

            // 15
            SafeParcelWriter.writeString(parcel, 15, getServiceRequest.attributionTag, false)

            // This must stay the last call so the record closes after field 15. The type 25 loop
            // reads only up to the end this produces.
            SafeParcelWriter.finishVariableData(start, parcel)
        }
    }

}
