// Stands in for ObjectBox (io.objectbox.Property) on machines its native library does not exist
// for (Linux on Arm). Only the members the app uses.
package io.objectbox;

/**
 * One property of an entity: its model id and the name of the field that holds it.
 */
public class Property<ENTITY> {
    public final int id;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    // The entity, ordinal, type and database name are not needed by this in-memory store.
    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName) {
        this.id = id;
        this.name = name;
        this.isId = isId;
    }
}
