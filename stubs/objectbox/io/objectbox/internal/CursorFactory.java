// Stands in for ObjectBox (io.objectbox.internal.CursorFactory) on machines its native library does
// not exist for (Linux on Arm). Only the members the app uses.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Makes the cursor that writes one entity class.
 */
public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursor, BoxStore boxStore);
}
