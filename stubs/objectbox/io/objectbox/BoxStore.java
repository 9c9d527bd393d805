// Stands in for ObjectBox (io.objectbox.BoxStore) on machines its native library does not exist
// for (Linux on Arm). Only the members the app uses.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the objects in memory: per entity, a record of property values (keyed by property id) for
 * each object id. New ids count up from 1 per entity.
 */
public class BoxStore {
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /**
     * Records live only in these maps and are lost with the process, whereas ObjectBox keeps its
     * objects in database files on disk.
     */
    private final Map<Integer, Map<Long, Map<Integer, Object>>> records = new HashMap<>();
    private final Map<Integer, Long> lastIds = new HashMap<>();
    private long lastCursorHandle;

    BoxStore(Map<Class<?>, EntityInfo<?>> entities) {
        this.entities = entities;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> entityInfo = (EntityInfo<T>) entities.get(entityClass);
            if (entityInfo == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, entityInfo);
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized long nextCursorHandle() {
        return ++lastCursorHandle;
    }

    synchronized long putRecord(EntityInfo<?> entityInfo, long id, Map<Integer, Object> record) {
        int entityId = entityInfo.getEntityId();
        if (id == 0) {
            id = lastIds.merge(entityId, 1L, Long::sum);
        }
        records.computeIfAbsent(entityId, k -> new HashMap<>()).put(id, record);
        return id;
    }

    synchronized Map<Integer, Object> getRecord(EntityInfo<?> entityInfo, long id) {
        Map<Long, Map<Integer, Object>> byId = records.get(entityInfo.getEntityId());
        return byId == null ? null : byId.get(id);
    }
}
