// Stands in for ObjectBox (io.objectbox.BoxStoreBuilder) on machines its native library does not
// exist for (Linux on Arm). Only the members the app uses.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the entities and opens the store. The store is kept in memory, so the Android context
 * (which only tells where the files go) is not needed, and the records are laid out from each
 * entity's EntityInfo rather than from the model bytes.
 */
public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();

    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(new HashMap<>(entities));
    }
}
