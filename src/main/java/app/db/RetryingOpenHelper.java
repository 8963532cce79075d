/*
 * Wraps a SupportSQLiteOpenHelper so that opening a database is retried and, as a last resort, the
 * database file may be deleted before one more attempt. Readable and writable requests both go
 * through open. It first creates the file's parent directory, then tries the delegate three times,
 * pausing 300 ms after each of the first two failures. The nested factory wraps each helper from a
 * framework factory with deletion enabled, and every other call passes straight to the delegate.
 */
package app.db;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.SystemClock;

import java.io.File;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class RetryingOpenHelper implements SupportSQLiteOpenHelper {
    public final SupportSQLiteOpenHelper delegate;
    public final boolean deleteOnFailure;

    /**
     * Wraps each helper that the framework factory creates, always with deleteOnFailure set to
     * true.
     */
    public static final class RetryingOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
        public final SupportSQLiteOpenHelper.Factory delegate;

        public RetryingOpenHelperFactory(FrameworkSQLiteOpenHelperFactory factory) {
            this.delegate = factory;
        }

        @Override
        public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
            return new RetryingOpenHelper(this.delegate.create(configuration), true);
        }
    }

    public RetryingOpenHelper(SupportSQLiteOpenHelper delegate, boolean deleteOnFailure) {
        this.delegate = delegate;
        this.deleteOnFailure = deleteOnFailure;
    }

    @Override
    public final SupportSQLiteDatabase getReadableDatabase() {
        return open(false);
    }

    @Override
    public final SupportSQLiteDatabase getWritableDatabase() {
        return open(true);
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    /**
     * Missing parent directories are created first, so a path in a folder that does not exist yet
     * does not make every attempt fail for that reason alone.
     */
    public final SupportSQLiteDatabase open(boolean writable) {
        String databaseName = getDatabaseName();
        if (databaseName != null) {
            File parentFile = new File(getDatabaseName()).getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        // Two tries happen in this loop and a third follows it, so a steady failure costs about
        // 600 ms of sleeping before the fallback path runs.
        int attempt = 0;
        while (attempt < 2) {
            try {
                return writable ? this.delegate.getWritableDatabase() : this.delegate.getReadableDatabase();
            } catch (Exception ignored) {
                try {
                    // Closing the delegate between tries drops any half-open state before the next
                    // attempt.
                    close();
                } catch (Exception ignoredClose) {
                }
                SystemClock.sleep(300);
                attempt++;
            }
        }
        try {
            return writable ? this.delegate.getWritableDatabase() : this.delegate.getReadableDatabase();
        } catch (Exception e) {
            try {
                close();
            } catch (Exception ignoredClose) {
            }
            // Without a file name there is nothing to delete, so the last failure is rethrown
            // wrapped in a RuntimeException.
            if (databaseName == null || !this.deleteOnFailure) {
                throw new RuntimeException(e);
            }
            SQLiteCantOpenDatabaseException cantOpenException = null;
            // The open error may arrive wrapped, so its cause is checked before the exception
            // itself.
            if (e.getCause() instanceof SQLiteCantOpenDatabaseException) {
                cantOpenException = (SQLiteCantOpenDatabaseException) e.getCause();
            } else if (e instanceof SQLiteCantOpenDatabaseException) {
                cantOpenException = (SQLiteCantOpenDatabaseException) e;
            }
            if (cantOpenException != null) {
                String message = cantOpenException.getMessage();
                // Only a message that starts with this SQLITE_CANTOPEN prefix leads to deleting
                // the file. Any other failure goes on to the final attempt with the file left in
                // place.
                if (message != null && message.startsWith("unknown error (code 14 SQLITE_CANTOPEN)")) {
                    String currentDatabaseName = getDatabaseName();
                    if (currentDatabaseName != null) {
                        File file = new File(currentDatabaseName);
                        try {
                            file.delete();
                        } catch (Exception ignoredDelete) {
                        }
                    }
                }
            }
            // This attempt runs whether or not a file was deleted, and any exception it throws
            // reaches the caller unwrapped.
            return writable ? this.delegate.getWritableDatabase() : this.delegate.getReadableDatabase();
        }
    }

    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }
}
