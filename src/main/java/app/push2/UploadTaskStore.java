/*
 * Saves an UploadTask as a row of the upload table, then reads it back by id and passes the stored
 * copy to the callback. The insert ignores conflicts and falls back to updateUpload. Any exception
 * in those steps is only printed, so the read-back decides the outcome: a missing row throws
 * IllegalStateException, and the callback is not invoked.
 */
package app.push2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.wrapper.WrappedDelegate;

import upload.UploadTask;

public abstract class UploadTaskStore {

    /**
     * delegate.delegate must be an SQLiteDatabase. A failed cast is caught and printed like any
     * other write error.
     */
    public static final void persistUploadTask(WrappedDelegate delegate, UploadTask uploadTask, com.google.android.recaptcha.internal.BoundFunctionReference callback) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", uploadTask.id);
            values.put("url", uploadTask.url);
            values.put("upload_path", uploadTask.uploadPath);
            values.put("repo_id", uploadTask.repoId);
            values.put("file_type", uploadTask.fileType);
            values.put("account", uploadTask.account);
            values.put("node", uploadTask.node);
            values.put("unique_identifier", uploadTask.uniqueIdentifier);
            values.put("file_path", uploadTask.filePath);
            values.put("file_name", uploadTask.fileName);
            values.put("total_bytes", uploadTask.totalBytes);
            values.put("uploaded_bytes", uploadTask.uploadedBytes);
            values.put("last_modified_at", uploadTask.lastModifiedAt);
            values.put("auth_token", uploadTask.authToken);

            // Insert the upload task into the database
            long result = ((SQLiteDatabase) delegate.delegate).insertWithOnConflict("upload", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // -1 means no row was inserted, as when a row with a conflicting key exists or an
            // error occurs, so the task is written through updateUpload instead.
            if (result == -1L) {
                // If the task already exists, update it
                delegate.updateUpload(uploadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadTask task = delegate.findUploadById(uploadTask.id);

        if (task == null) {
            throw new IllegalStateException("Upload task was not persisted");
        }

        // Use the callback to return the result
        callback.invoke(task);
    }
}
