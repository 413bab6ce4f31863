// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: the sources of the vanilla damage types
// that workling names, kept here with their tags since no vanilla data is loaded (exhaustion is left at 0); only what
// workling calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types = new Registry<>(Registries.DAMAGE_TYPE);
    private final Holder<DamageType> fall = type("fall", DamageTypeTags.BYPASSES_ARMOR);
    private final Holder<DamageType> flyIntoWall = type("fly_into_wall", DamageTypeTags.BYPASSES_ARMOR);
    private final Holder<DamageType> playerAttack = type("player");
    private final Holder<DamageType> generic = type("generic");
    private final Holder<DamageType> cactus = type("cactus");
    private final Holder<DamageType> onFire = type("on_fire", DamageTypeTags.BYPASSES_ARMOR);
    private final Holder<DamageType> inFire = type("in_fire");
    private final Holder<DamageType> lava = type("lava");
    private final Holder<DamageType> explosion = type("explosion", DamageTypeTags.IS_EXPLOSION);

    @SafeVarargs
    private Holder<DamageType> type(String id, TagKey<DamageType>... tags) {
        // Only the tags passed in are bound, whereas vanilla data also puts fall in is_fall and
        // in_fire, on_fire and lava in is_fire.
        Holder<DamageType> holder = Registry.registerForHolder(types, Identifier.withDefaultNamespace(id), new DamageType(id, 0));
        for (TagKey<DamageType> tag : tags)
            types.bindTag(tag, holder.value());
        return holder;
    }

    public DamageSource fall() {
        return new DamageSource(fall, null);
    }

    public DamageSource flyIntoWall() {
        return new DamageSource(flyIntoWall, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(playerAttack, player);
    }

    public DamageSource generic() {
        return new DamageSource(generic, null);
    }

    public DamageSource cactus() {
        return new DamageSource(cactus, null);
    }

    public DamageSource onFire() {
        return new DamageSource(onFire, null);
    }

    public DamageSource inFire() {
        return new DamageSource(inFire, null);
    }

    public DamageSource lava() {
        return new DamageSource(lava, null);
    }

    /** An explosion caused by the entity (null for none); the direct entity is not kept. */
    public DamageSource explosion(Entity direct, Entity causing) {
        // Minecraft keeps both entities and uses the player_explosion type when both are given;
        // here the type is always explosion.
        return new DamageSource(explosion, causing);
    }
}
