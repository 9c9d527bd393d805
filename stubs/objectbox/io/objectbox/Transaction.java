// Stands in for ObjectBox (io.objectbox.Transaction) on machines its native library does not exist
// for (Linux on Arm). Only the members the app uses.
package io.objectbox;

/**
 * Handed to each cursor. Writes go straight into the in-memory store, so there is nothing to
 * commit.
 */
public class Transaction {
    Transaction() {
    }
}
