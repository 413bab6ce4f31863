/*
 * A mutable record of one trip, which the golem updates as it goes, plus a codec that saves and
 * restores all four fields.
 */
package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * One delivery: the box, the address it goes to, the point the golem heads for, and whether it is still on its
 * way there or already coming back.
 */
public class DeliveryTrip {

    public enum Stage {
        OUTBOUND, RETURNING
    }

    /**
     * The stage is saved by its constant name and read back with valueOf, so the constant names
     * are part of the saved format. OPTIONAL_CODEC lets an emptied box be saved, and the group
     * order matches the constructor's parameter order.
     */
    static final Codec<DeliveryTrip> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(Stage::valueOf, Stage::name).fieldOf("Stage").forGetter(t -> t.stage),
            Codec.STRING.fieldOf("Address").forGetter(t -> t.address),
            Vec3.CODEC.fieldOf("Target").forGetter(t -> t.target),
            ItemStack.OPTIONAL_CODEC.fieldOf("Box").forGetter(t -> t.box))
        .apply(i, DeliveryTrip::new));

    public Stage stage;
    public String address;
    public Vec3 target;
    /** Empty once handed over. */
    public ItemStack box;

    DeliveryTrip(Stage stage, String address, Vec3 target, ItemStack box) {
        this.stage = stage;
        this.address = address;
        this.target = target;
        this.box = box;
    }
}
