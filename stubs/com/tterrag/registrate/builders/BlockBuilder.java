// Stand-in for Registrate's com.tterrag.registrate.builders.BlockBuilder: only what workling calls.
package com.tterrag.registrate.builders;

import java.util.function.BiFunction;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block, P extends AbstractRegistrate<P>> {
    private final P owner;
    private final String name;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private final String lang;
    private NonNullUnaryOperator<BlockBehaviour.Properties> properties = p -> p;
    private BiFunction<? super T, Item.Properties, ? extends BlockItem> item;

    public BlockBuilder(P owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        lang = RegistrateLangProvider.toEnglishName(name);
    }

    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
        NonNullUnaryOperator<BlockBehaviour.Properties> before = properties;
        properties = p -> func.apply(before.apply(p));
        return this;
    }

    /** The block gets a plain block item of the same name, in the default creative tab. */
    public BlockBuilder<T, P> simpleItem() {
        return item(BlockItem::new);
    }

    /** The block gets an item of the same name, made from the block by the factory, in the default creative tab. */
    public BlockBuilder<T, P> item(BiFunction<? super T, Item.Properties, ? extends BlockItem> factory) {
        item = factory;
        return this;
    }

    /**
     * No blockstate, block model or loot table is made here, unlike Registrate's block builder,
     * which generates defaults for them.
     */
    public BlockEntry<T> register() {
        BlockEntry<T> entry = new BlockEntry<>(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(owner.getModid(), name)));
        if (item != null)
            owner.item(name, props -> item.apply(entry.get(), props)).setData(ProviderType.LANG, NonNullBiConsumer.noop()).register();
        return owner.register(entry, () -> factory.apply(properties.apply(BlockBehaviour.Properties.of())),
                block -> new RegistrateLangProvider().add(block.getDescriptionId(), lang), null);
    }
}
