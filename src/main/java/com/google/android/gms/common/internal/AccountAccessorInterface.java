package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Gives a service the signed-in account. */
public interface AccountAccessorInterface extends IInterface {
}
