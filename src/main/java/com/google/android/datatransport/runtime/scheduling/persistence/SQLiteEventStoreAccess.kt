@file:JvmName("SQLiteEventStoreAccess")

package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.sqlite.SQLiteDatabase

// SQLiteEventStore.getDb() is package-private in transport-runtime; this reaches it by its real
// name for app.delegate.MultiTaskDelegate's job scheduling.
fun SQLiteEventStore.database(): SQLiteDatabase = getDb()
