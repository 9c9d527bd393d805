// Stands in for ObjectBox (io.objectbox.internal.IdGetter) on machines its native library does not
// exist for (Linux on Arm). Only the members the app uses.
package io.objectbox.internal;

/**
 * Reads the id of an entity object.
 */
public interface IdGetter<T> {
    long getId(T object);
}
