package mod.workling.content.equipment.jumpspeeder;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.Nullable;

/**
 * One collision slice of the speeder, placed at a fixed point along the model's Z axis.
 *
 * A part is pure geometry: it carries no save data and forwards damage, kills and pick results
 * to the speeder.
 */
public class JumpspeederPart extends PartEntity<Jumpspeeder> {

    /** The slices' positions along the model's Z axis. */
    public static final double[] CENTERS_Z = {-22.6, -8.2, 6.2, 20.6};

    public static final float SIDE = 0.95F;
    public static final float HEIGHT = 1.5F;

    private final double modelZ;
    /**
     * Fixed size, so every pose gives the same box.
     */
    private final EntityDimensions size = EntityDimensions.fixed(SIDE, HEIGHT);

    public JumpspeederPart(final Jumpspeeder parent, final double modelZ) {
        super(parent);
        this.modelZ = modelZ;
        // Called in the body because size is assigned only after super() returns. Only then is the
        // box built from SIDE x HEIGHT.
        refreshDimensions();
    }

    /** Moves to the parent's world point for this slice under its current orientation. */
    public void follow() {
        final Jumpspeeder speeder = getParent();
        final Vec3 at = speeder.worldPoint(new Vec3(0.0, 0.0, this.modelZ));
        // The old position is kept so rendering can interpolate between ticks.
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        // Only the horizontal position follows the model point; the height is the speeder's own.
        this.setPos(at.x, speeder.getY(), at.z);
    }

    @Override
    public EntityDimensions getDimensions(final Pose pose) {
        return this.size;
    }

    @Override
    public boolean canBeCollidedWith(final @Nullable Entity other) {
        // A query without a specific entity treats the slice as solid.
        if (other == null) {
            return true;
        }
        final Jumpspeeder speeder = getParent();
        // The slices do not block their own speeder, anything riding it, or sibling slices of the
        // same speeder.
        return other != speeder && other.getRootVehicle() != speeder
            && !(other instanceof final JumpspeederPart part && part.getParent() == speeder);
    }

    @Override
    public boolean isPickable() {
        // The slice is never targeted by the crosshair. Only the speeder's other interactions
        // reach it through the forwarders below.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean is(final Entity other) {
        // Equality checks treat a slice and its speeder as one entity.
        return this == other || this.getParent() == other;
    }

    // ----- forwarding: attacks and middle-click land on the speeder ----------------------

    @Override
    public @Nullable ItemStack getPickResult() {
        return getParent().getPickResult();
    }

    @Override
    public boolean hurtServer(final ServerLevel level, final DamageSource source, final float damage) {
        return getParent().hurtServer(level, source, damage);
    }

    @Override
    public void kill(final ServerLevel level) {
        getParent().kill(level);
    }

    @Override
    public boolean shouldBeSaved() {
        // The slice is never written to the save. Its position is derived from the parent through
        // follow().
        return false;
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
    }
}
