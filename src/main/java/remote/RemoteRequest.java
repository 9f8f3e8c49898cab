package remote;

import android.os.Parcelable;

/** The request a remote call sends. */
public interface RemoteRequest extends Parcelable {
}
