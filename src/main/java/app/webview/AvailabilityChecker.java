/*
 * Classifies the saved record's URI as AVAILABLE, MISSING or UNAVAILABLE. File URIs are checked
 * through file attributes and readability, while other URIs go through a content-resolver
 * display-name query and, when openDescriptor is set, a read-only open. The status is wrapped with
 * the timeout task, cancellation signal, shared flag and consumer in a kind-0 DispatchRunnable2,
 * which does the delivery bookkeeping on the main handler.
 */
package app.webview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Consumer;

// Checks whether a saved file can still be read and posts the result to the main handler.
public final class AvailabilityChecker implements Runnable {
  public final RecentSaves holder;
  public final FileRecord record;
  /**
   * When true, a provider URI counts as available only if it also opens for reading.
   */
  public final boolean openDescriptor;
  public final CancellationSignal cancellationSignal;
  public final DispatchRunnable timeoutTask;
  /**
   * One-element flag shared with the dispatcher, which sets slot 0 when a result is delivered.
   */
  public final boolean[] timedOut;
  public final Consumer resultConsumer;

  public AvailabilityChecker(RecentSaves holder, FileRecord record, boolean openDescriptor,
      CancellationSignal cancellationSignal, DispatchRunnable timeoutTask, boolean[] timedOut, Consumer resultConsumer) {
    this.holder = holder;
    this.record = record;
    this.openDescriptor = openDescriptor;
    this.cancellationSignal = cancellationSignal;
    this.timeoutTask = timeoutTask;
    this.timedOut = timedOut;
    this.resultConsumer = resultConsumer;
  }

  @Override
  public void run() {
    RecentSaves recents = holder;
    Context context = recents.context;
    Uri uri = Uri.parse(record.uri);
    CancellationSignal signal = cancellationSignal;
    // Distinguish verified absence from checks that could not be completed.
    FileStatus status = FileStatus.AVAILABLE;
    try {
      if ("file".equals(uri.getScheme())) {
        // A missing path throws NoSuchFileException, giving MISSING below; a directory or
        // unreadable file gives UNAVAILABLE.
        BasicFileAttributes attributes = Files.readAttributes(new File(uri.getPath()).toPath(), BasicFileAttributes.class);
        if (!attributes.isRegularFile() || !Files.isReadable(new File(uri.getPath()).toPath()))
          status = FileStatus.UNAVAILABLE;
      } else {
        try {
          // Passing the signal lets a cancellation abort the query; a null cursor means the
          // provider gave no answer, so the status is UNAVAILABLE.
          Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null, signal);
          if (cursor == null) {
            status = FileStatus.UNAVAILABLE;
          } else {
            try {
              // An empty cursor means the provider knows no such document, the only MISSING case
              // for non-file URIs.
              if (!cursor.moveToFirst()) {
                status = FileStatus.MISSING;
              } else if (openDescriptor) {
                // The descriptor is opened only to prove it can be read and is closed at once.
                ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", signal);
                if (descriptor == null) status = FileStatus.UNAVAILABLE; else descriptor.close();
              }
            } finally {
              cursor.close();
            }
          }
        } catch (Exception failure) {
          // Every provider failure, cancellation included, counts as UNAVAILABLE and never as
          // MISSING, because this catch stops any exception from reaching the outer handlers.
          status = FileStatus.UNAVAILABLE;
        }
      }
    } catch (NoSuchFileException absent) {
      status = FileStatus.MISSING;
    } catch (Exception failure) {
      status = FileStatus.UNAVAILABLE;
    }
    // The handler cancels the timeout and delivers the result at most once.
    recents.mainHandler.post(new DispatchRunnable2(recents, timeoutTask, signal, timedOut, resultConsumer, status, 0));
  }
}
