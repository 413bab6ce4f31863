// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds that workling names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = event("item.armor.equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = event("item.armor.equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = event("item.armor.equip_netherite");
    public static final Holder<SoundEvent> ITEM_BREAK = event("entity.item.break");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = event("entity.generic.explode");
    public static final SoundEvent ANVIL_DESTROY = SoundEvent.createVariableRangeEvent(
            Identifier.withDefaultNamespace("block.anvil.destroy"));
    public static final SoundEvent FIREWORK_ROCKET_BLAST = SoundEvent.createVariableRangeEvent(
            Identifier.withDefaultNamespace("entity.firework_rocket.blast"));

    public static final SoundEvent BEACON_AMBIENT = Registry.register(BuiltInRegistries.SOUND_EVENT, "block.beacon.ambient",
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.beacon.ambient")));

    private SoundEvents() {}

    /**
     * Wraps the event in a direct holder and never registers it, as with the two plain events;
     * Minecraft registers every event in SoundEvents.
     */
    private static Holder<SoundEvent> event(String id) {
        return Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(id)));
    }
}
