/*
 * Keeps download progress in a SQLite table named download in download.db. The helper creates the
 * table when the database is first created; findDownloadById reads one row into a DownloadTask,
 * insertDownload writes all seven columns, replacing any row with the same id, and deleteDownload
 * removes a row by id. The writable database is opened in the constructor, so building a
 * DownloadDao opens the file.
 */
package downloadtask

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The table download: one row per download that FileDownloadPlugin started and has not finished.
 * [delegate] is the writable database; FileDownloadPlugin updates the progress columns through it.
 */
class DownloadDao(context: Context) {
    /**
     * Opened once when the DAO is built; every method and FileDownloadPlugin share this one
     * connection.
     */
    @JvmField
    val delegate: SQLiteDatabase = Helper(context).writableDatabase

    /** Returns null when no row has this id. */
    fun findDownloadById(id: Int): DownloadTask? {
        // The id is bound as a string argument; use closes the cursor on every return path,
        // including the early null.
        delegate.rawQuery("SELECT * FROM download WHERE id = ?", arrayOf(id.toString())).use { cursor ->
            if (!cursor.moveToFirst()) return null
            // Since id is the primary key, at most one row matches and only that first row is
            // read.
            val task = DownloadTask()
            task.id = id
            // getColumnIndexOrThrow throws if a column is absent instead of returning -1.
            task.url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
            task.token = cursor.getString(cursor.getColumnIndexOrThrow("token"))
            task.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"))
            task.downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes"))
            task.contentLength = cursor.getLong(cursor.getColumnIndexOrThrow("content_length"))
            task.lastModifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified_at"))
            return task
        }
    }

    /** Inserts the row, or replaces the row with the same id. */
    fun insertDownload(task: DownloadTask) {
        val values = ContentValues()
        values.put("id", task.id)
        values.put("url", task.url)
        values.put("token", task.token)
        values.put("file_name", task.fileName)
        values.put("downloaded_bytes", task.downloadedBytes)
        values.put("content_length", task.contentLength)
        values.put("last_modified_at", task.lastModifiedAt)
        // With CONFLICT_REPLACE an existing row with this id is removed and the new one inserted,
        // so every column takes the task's values.
        delegate.insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteDownload(id: Int) {
        delegate.delete("download", "id = ?", arrayOf(id.toString()))
    }

    /**
     * Schema version 1; onCreate runs only when the database file is first created.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "download.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE download (id INTEGER PRIMARY KEY, url TEXT NOT NULL, token TEXT NOT NULL, " +
                    "file_name TEXT NOT NULL, downloaded_bytes INTEGER NOT NULL DEFAULT 0, " +
                    "content_length INTEGER NOT NULL DEFAULT 0, last_modified_at INTEGER NOT NULL DEFAULT 0)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
