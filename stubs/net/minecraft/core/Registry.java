// Stand-in for Minecraft's net.minecraft.core.Registry: a map of ids to values, only what workling calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderGetter<T>, Iterable<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<TagKey<T>>> included = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // This stub never freezes a registry, so registering works at any time; Minecraft throws
        // once a registry is frozen.
        Holder.Reference<V> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        holder.registry = registry;
        if (registry.byId.putIfAbsent(id, holder) != null)
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        registry.byValue.put(value, holder);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.withDefaultNamespace(id), value);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        register(registry, id, value);
        return registry.byId.get(id);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.location()));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<T> getOptional(Identifier id) {
        return get(id).map(Holder::value);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? Holder.direct(value) : holder;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    /** Makes every value in the member tag a value of the tag too, as a tag's data naming another tag does. */
    public void includeTag(TagKey<T> tag, TagKey<T> member) {
        included.computeIfAbsent(tag, t -> new HashSet<>()).add(member);
    }

    /** Whether the holder is in the tag, or in a tag it holds. */
    boolean isIn(Holder.Reference<T> holder, TagKey<T> tag) {
        return holder.tags.contains(tag) || included.getOrDefault(tag, Set.of()).stream().anyMatch(member -> isIn(holder, member));
    }

    /** Adds the value to the tag, as loading the tag's data does. */
    public void bindTag(TagKey<T> tag, T value) {
        byValue.get(value).tags.add(tag);
    }

    public int size() {
        return byId.size();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byValue.keySet().iterator();
    }
}
