package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Gives a service the signed-in account. */
public interface n_2 extends IInterface {
}
