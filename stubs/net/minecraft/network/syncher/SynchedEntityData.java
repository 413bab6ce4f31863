// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: an entity's synched values by id, with
// those changed since they were last sent; only what workling calls and the host's entity tracking needs. A client's
// copy of an entity takes the values it is handed, each copied by its serializer.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SynchedEntityData {
    /** The next free id per class; a class starts where its superclass stopped. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Object[] values;
    private final EntityDataSerializer<?>[] serializers;
    private final boolean[] dirty;

    private SynchedEntityData(Object[] values, EntityDataSerializer<?>[] serializers) {
        this.values = values;
        this.serializers = serializers;
        dirty = new boolean[values.length];
    }

    /**
     * Ids have no upper bound here, unlike Minecraft's, which throws once a class runs past its
     * maximum id.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int nextId(Class<?> owner) {
        Integer next = NEXT_ID.get(owner);
        if (next != null)
            return next;
        return owner.getSuperclass() == null ? 0 : nextId(owner.getSuperclass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    /**
     * No entity hears of the change here, unlike Minecraft's, which calls the entity's
     * onSyncedDataUpdated when the value differs.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        dirty[accessor.id()] |= !Objects.equals(values[accessor.id()], value);
        values[accessor.id()] = value;
    }

    /** One value by its id, as the server sends it to its clients. */
    public record DataValue(int id, Object value) {}

    /** What a client is sent of a new entity; the defaults are not kept apart here, so every value. */
    public List<DataValue> getNonDefaultValues() {
        // The result is never null, unlike Minecraft's, which gives null when every value still
        // equals its default.
        List<DataValue> sent = new ArrayList<>();
        for (int id = 0; id < values.length; id++)
            sent.add(value(id));
        return sent;
    }

    /** The values changed since the last call, as the server sends them each tick; null where none changed. */
    public List<DataValue> packDirty() {
        List<DataValue> sent = null;
        for (int id = 0; id < values.length; id++)
            if (dirty[id]) {
                dirty[id] = false;
                (sent == null ? sent = new ArrayList<>() : sent).add(value(id));
            }
        return sent;
    }

    @SuppressWarnings("unchecked")
    private DataValue value(int id) {
        return new DataValue(id, ((EntityDataSerializer<Object>) serializers[id]).copy(values[id]));
    }

    /** On a client: takes the values the server sent. */
    public void assignValues(List<DataValue> sent) {
        // Serializers go unchecked and the entity is not told, unlike Minecraft's, which notifies
        // it of each value assigned.
        for (DataValue value : sent)
            values[value.id()] = value.value();
    }

    public static class Builder {
        private final Map<Integer, Object> defaults = new HashMap<>();
        private final Map<Integer, EntityDataSerializer<?>> serializers = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defaults.putIfAbsent(accessor.id(), value) != null)
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            serializers.put(accessor.id(), accessor.serializer());
            return this;
        }

        public SynchedEntityData build() {
            // Ids left undefined stay null here, unlike Minecraft's build, which throws for any id
            // in the range not defined.
            Object[] values = new Object[defaults.keySet().stream().mapToInt(i -> i + 1).max().orElse(0)];
            EntityDataSerializer<?>[] kinds = new EntityDataSerializer<?>[values.length];
            defaults.forEach((id, value) -> values[id] = value);
            serializers.forEach((id, serializer) -> kinds[id] = serializer);
            return new SynchedEntityData(values, kinds);
        }
    }
}
