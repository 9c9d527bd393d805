// Stands in for ObjectBox (io.objectbox.Box) on machines its native library does not exist for
// (Linux on Arm). Only the members the app uses.
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Puts and gets the objects of one entity class.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /**
     * Writes the object through its cursor; an id of 0 gets a new id. Returns the id.
     */
    public long put(T entity) {
        Cursor<T> cursor = entityInfo.getCursorFactory()
                .createCursor(new Transaction(), store.nextCursorHandle(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds the object with id through its no-argument constructor and sets each stored
     * property on the field of the same name. Returns null if there is no such object.
     */
    public T get(long id) {
        Map<Integer, Object> record = store.getRecord(entityInfo, id);
        if (record == null) {
            return null;
        }
        try {
            Constructor<T> constructor = entityInfo.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.isId ? Long.valueOf(id) : record.get(property.id);
                if (value != null) {
                    setField(entity, property.name, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not build " + entityInfo.getEntityName() + " " + id, e);
        }
    }

    // Numbers are kept as they came in (booleans as 1 or 0), so they are turned into the field's type.
    private static void setField(Object entity, String name, Object value)
            throws ReflectiveOperationException {
        Field field = entity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Class<?> type = field.getType();
        if (type == boolean.class) {
            field.setBoolean(entity, ((Number) value).longValue() != 0);
        } else if (type == int.class) {
            field.setInt(entity, ((Number) value).intValue());
        } else if (type == long.class) {
            field.setLong(entity, ((Number) value).longValue());
        } else if (type == float.class) {
            field.setFloat(entity, ((Number) value).floatValue());
        } else {
            field.set(entity, value);
        }
    }
}
