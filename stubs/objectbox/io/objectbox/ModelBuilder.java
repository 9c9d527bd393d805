// Stands in for ObjectBox (io.objectbox.ModelBuilder) on machines its native library does not
// exist for (Linux on Arm). Only the members the app uses.
package io.objectbox;

import java.nio.charset.StandardCharsets;

/**
 * Writes the model (entities and properties with their ids, uids, types and flags) as lines of
 * text, one line per entity and per property.
 */
public class ModelBuilder {
    private final StringBuilder text = new StringBuilder("model");

    public ModelBuilder lastEntityId(int id, long uid) {
        text.append(" lastEntityId ").append(id).append(':').append(uid);
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        text.append(" lastIndexId ").append(id).append(':').append(uid);
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        text.append(" lastRelationId ").append(id).append(':').append(uid);
        return this;
    }

    public EntityBuilder entity(String name) {
        text.append("\nentity ").append(name);
        return new EntityBuilder();
    }

    public byte[] build() {
        return text.append('\n').toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            text.append(" id ").append(id).append(':').append(uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            text.append(" lastPropertyId ").append(id).append(':').append(uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            text.append(" flags ").append(flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            text.append("\n  property ").append(name).append(" type ").append(type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            text.append(" id ").append(id).append(':').append(uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            text.append(" flags ").append(flags);
            return this;
        }
    }
}
