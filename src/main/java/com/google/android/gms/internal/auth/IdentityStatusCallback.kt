package com.google.android.gms.internal.auth

import blockstore.Stub
import identity.IdentityRequest
import com.google.android.gms.tasks.TaskCompletionSource

/** Receives the identity service's status answer to a request and completes the task with it. */
class IdentityStatusCallback(kind: Int, callback: TaskCompletionSource<Void>, @JvmField val request: IdentityRequest) : Stub(callback, kind)
