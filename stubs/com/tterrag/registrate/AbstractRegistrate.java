// Stand-in for Registrate's com.tterrag.registrate.AbstractRegistrate: collects a mod's entries and registers them
// in the registry events, with their tags, data maps, names and creative tab; only what workling calls.
package com.tterrag.registrate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    /**
     * Tab membership is only recorded here and no item is ever added to a tab's contents, unlike
     * Registrate, which fills its tabs through BuildCreativeModeTabContentsEvent.
     */
    private static final Map<RegistryEntry<?, ?>, ResourceKey<CreativeModeTab>> TABS = new HashMap<>();

    private final String modid;
    private final Map<ResourceKey<? extends Registry<?>>, List<Registration<?, ?>>> registrations = new LinkedHashMap<>();
    private ResourceKey<CreativeModeTab> defaultCreativeTab;
    private final List<Consumer<EntityRenderersEvent.RegisterRenderers>> renderers = new ArrayList<>();

    private record Registration<R, T extends R>(RegistryEntry<R, T> entry, Supplier<T> factory, Consumer<T> onRegister) {}

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    public String getModid() {
        return modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    /** Items registered from now on go into this tab. */
    public S defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        defaultCreativeTab = tab;
        return self();
    }

    public static boolean isInCreativeTab(RegistryEntry<?, ?> entry, ResourceKey<CreativeModeTab> tab) {
        return tab.equals(TABS.get(entry));
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(self(), name, factory, defaultCreativeTab);
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(self(), name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, S> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(self(), name, factory);
    }

    /** The block entity type's renderer, registered when the client registers renderers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BlockEntity> void blockEntityRenderer(BlockEntityEntry<T> entry,
            NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T, ?>>> renderer) {
        renderers.add(event -> event.registerBlockEntityRenderer(entry.get(),
                (BlockEntityRendererProvider) context -> renderer.get().apply(context)));
    }

    public <R, T extends R> RegistryEntry<R, T> simple(String name, ResourceKey<? extends Registry<R>> type, NonNullSupplier<T> factory) {
        return register(new RegistryEntry<>(ResourceKey.create(type, Identifier.fromNamespaceAndPath(modid, name))), factory, t -> {}, null);
    }

    /** Queues the entry; its registry's event creates, registers and binds it, then runs onRegister. */
    public <R, T extends R, E extends RegistryEntry<R, T>> E register(E entry, Supplier<T> factory, Consumer<T> onRegister,
            ResourceKey<CreativeModeTab> tab) {
        registrations.computeIfAbsent(entryRegistry(entry), k -> new ArrayList<>()).add(new Registration<>(entry, factory, onRegister));
        if (tab != null)
            TABS.put(entry, tab);
        return entry;
    }

    private static ResourceKey<? extends Registry<?>> entryRegistry(RegistryEntry<?, ?> entry) {
        return ResourceKey.createRegistryKey(entry.getKey().registry());
    }

    @SuppressWarnings("unchecked")
    public <R, T extends R> Collection<RegistryEntry<R, T>> getAll(ResourceKey<? extends Registry<R>> type) {
        List<RegistryEntry<R, T>> all = new ArrayList<>();
        for (Registration<?, ?> r : registrations.getOrDefault(type, List.of()))
            all.add((RegistryEntry<R, T>) r.entry());
        return all;
    }

    public S registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
        bus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> renderers.forEach(r -> r.accept(event)));
        return self();
    }

    private void onRegister(RegisterEvent event) {
        for (Registration<?, ?> r : registrations.getOrDefault(event.getRegistryKey(), List.of()))
            register(event, r);
    }

    @SuppressWarnings("unchecked")
    private <R, T extends R> void register(RegisterEvent event, Registration<R, T> r) {
        T value = r.factory().get();
        Registry.register((Registry<R>) event.getRegistry(), r.entry().getId(), value);
        r.entry().bind(value);
        r.onRegister().accept(value);
    }
}
