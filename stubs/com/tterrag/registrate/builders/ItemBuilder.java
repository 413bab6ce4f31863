// Stand-in for Registrate's com.tterrag.registrate.builders.ItemBuilder: only what workling calls. At registration
// the item gets its tags, data map entries and en_us name, as the generated data would give it; models are not generated.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

public class ItemBuilder<T extends Item, P extends AbstractRegistrate<P>> {
    private final P owner;
    private final String name;
    private final NonNullFunction<Item.Properties, T> factory;
    private final ResourceKey<CreativeModeTab> tab;
    private final List<NonNullUnaryOperator<Item.Properties>> properties = new ArrayList<>();
    private final List<TagKey<Item>> tags = new ArrayList<>();
    private final List<Consumer<ResourceKey<Item>>> dataMaps = new ArrayList<>();
    private final List<NonNullConsumer<? super T>> onRegister = new ArrayList<>();
    private NonNullBiConsumer<DataGenContext<Item, T>, RegistrateLangProvider> lang;

    public ItemBuilder(P owner, String name, NonNullFunction<Item.Properties, T> factory, ResourceKey<CreativeModeTab> tab) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        this.tab = tab;
        lang = (ctx, prov) -> prov.add(ctx.get().getDescriptionId(), RegistrateLangProvider.toEnglishName(name));
    }

    public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> func) {
        properties.add(func);
        return this;
    }

    @SafeVarargs
    public final ItemBuilder<T, P> tag(TagKey<Item>... added) {
        tags.addAll(List.of(added));
        return this;
    }

    public ItemBuilder<T, P> lang(String englishName) {
        lang = (ctx, prov) -> prov.add(ctx.get().getDescriptionId(), englishName);
        return this;
    }

    /** Item models are not generated here, so the generator is not run. */
    public ItemBuilder<T, P> model(NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> generator) {
        return this;
    }

    public ItemBuilder<T, P> model(NonNullSupplier<NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider>> generator) {
        return model(generator.get());
    }

    public <V> ItemBuilder<T, P> dataMap(DataMapType<Item, V> type, V value) {
        dataMaps.add(key -> type.put(key, value));
        return this;
    }

    /** Furnace fuel for the given ticks, through NeoForge's furnace fuel data map. */
    public ItemBuilder<T, P> burnTime(int ticks) {
        return dataMap(NeoForgeDataMaps.FURNACE_FUELS, new FurnaceFuel(ticks));
    }

    public ItemBuilder<T, P> onRegister(NonNullConsumer<? super T> callback) {
        onRegister.add(callback);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <D> ItemBuilder<T, P> setData(ProviderType<D> type, NonNullBiConsumer<DataGenContext<Item, T>, D> generator) {
        // Only LANG is kept and any other provider type is dropped, unlike Registrate, which runs
        // every set generator during data generation.
        if (type == ProviderType.LANG)
            lang = (NonNullBiConsumer<DataGenContext<Item, T>, RegistrateLangProvider>) generator;
        return this;
    }

    public ItemEntry<T> register() {
        ItemEntry<T> entry = new ItemEntry<>(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(owner.getModid(), name)));
        return owner.register(entry, () -> {
            Item.Properties props = new Item.Properties();
            for (NonNullUnaryOperator<Item.Properties> func : properties)
                props = func.apply(props);
            return factory.apply(props);
        }, item -> {
            // Tags and data map values are applied at registration here, unlike Registrate, which
            // writes them as generated data files.
            tags.forEach(tag -> BuiltInRegistries.ITEM.bindTag(tag, item));
            dataMaps.forEach(map -> map.accept(entry.getKey()));
            // The name is put into the running language here rather than into a generated lang
            // file as Registrate does.
            lang.accept(new DataGenContext<>(entry, name, entry.getId()), new RegistrateLangProvider());
            onRegister.forEach(callback -> callback.accept(item));
        }, tab);
    }
}
