/*
 * Opens or creates upload.db at schema version 1. It defines one upload table, with a row per
 * upload holding its source and destination paths, identity fields, auth token and byte progress.
 */
package com.google.android.recaptcha.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's upload database: the table "upload" that WrappedDelegate's upload DAO and
 * UploadTaskStore read and write.
 */
public class UploadDatabaseHelper extends SQLiteOpenHelper {
    public UploadDatabaseHelper(Context context) {
        super(context, "upload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this harmless when the table already exists. An INTEGER PRIMARY KEY
        // id is SQLite's rowid, so a row inserted without an id gets one assigned.
        db.execSQL("CREATE TABLE IF NOT EXISTS upload (id INTEGER PRIMARY KEY, url TEXT, upload_path TEXT,"
                + " file_path TEXT, file_name TEXT, file_type TEXT, node TEXT, account TEXT,"
                + " unique_identifier TEXT, repo_id TEXT, total_bytes INTEGER, uploaded_bytes INTEGER,"
                + " last_modified_at INTEGER, auth_token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
