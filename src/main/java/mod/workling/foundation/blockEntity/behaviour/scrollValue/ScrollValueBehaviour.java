/*
 * Holds one integer within [min, max], configured by chained calls after construction.
 * ValueSettingsInputHandler calls testHit and createBoard on the client, and the pick comes back
 * through setValueSettings into setValue. setValue clamps the value, marks the block entity
 * changed and calls its sendData. write and read store the value in the owner's tag.
 */
package mod.workling.foundation.blockEntity.behaviour.scrollValue;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BehaviourType;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueBoxTransform;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBoard;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A number the player sets on a face of the block, picked on its value settings board (sent to the server as a
 * {@link mod.workling.foundation.blockEntity.behaviour.ValueSettingsPacket}), kept within its bounds and saved as
 * {@code ScrollValue}. The label titles the board; the slot places the value box on the block.
 */
public class ScrollValueBehaviour extends BlockEntityBehaviour implements ValueSettingsBehaviour {

    public static final BehaviourType<ScrollValueBehaviour> TYPE = new BehaviourType<>();

    protected final Component label;
    protected final ValueBoxTransform slot;
    private int value;
    private int min;
    /**
     * Stays Integer.MAX_VALUE until between is called; createBoard uses it as the board's maximum,
     * so between should come before any board is built.
     */
    private int max = Integer.MAX_VALUE;
    private Function<Integer, String> formatter = String::valueOf;
    private Function<Integer, String> compactBoard;
    private boolean drawnByBlock;
    /**
     * Read on every call to isActive, so it can follow the block's current state.
     */
    private BooleanSupplier active = () -> true;

    public ScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
        this.label = label;
        this.slot = slot;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public ScrollValueBehaviour between(int min, int max) {
        this.min = min;
        this.max = max;
        // The current value is clamped into the new range, so 0 becomes 1 after between(1, 10);
        // Math.clamp throws if min exceeds max.
        value = Math.clamp(value, min, max);
        return this;
    }

    /** How the value reads on the block. */
    public ScrollValueBehaviour withFormatter(Function<Integer, String> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** The board is compact: one untitled row, each value read as the formatter gives it. */
    public ScrollValueBehaviour withCompactBoard(Function<Integer, String> formatter) {
        compactBoard = formatter;
        return this;
    }

    /** The block's own renderer draws the value, not the value box. */
    public ScrollValueBehaviour drawnByBlock() {
        drawnByBlock = true;
        return this;
    }

    public boolean isDrawnByBlock() {
        return drawnByBlock;
    }

    /** The value box shows on the block, and takes input, only while this holds. */
    public ScrollValueBehaviour onlyActiveWhen(BooleanSupplier active) {
        this.active = active;
        return this;
    }

    public boolean isActive() {
        return active.getAsBoolean();
    }

    /** Whether the hit lands on the value box, on the face it hit; without a slot there is no box. */
    public boolean testHit(BlockHitResult hit) {
        if (slot == null || blockEntity == null)
            return false;
        // Sets the shared slot's face to the hit face, so later shouldRender and transform calls
        // on this slot use that face too.
        if (slot instanceof ValueBoxTransform.Sided sided)
            sided.fromSide(hit.getDirection());
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = blockEntity.getBlockState();
        return slot.shouldRender(state)
            && slot.testHit(blockEntity.getLevel(), pos, state, hit.getLocation().subtract(Vec3.atLowerCornerOf(pos)));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        value = Math.clamp(value, min, max);
        // Returning on an unchanged value means that repeating the same pick neither marks the
        // block entity changed nor calls sendData.
        if (value == this.value)
            return;
        this.value = value;
        // A behaviour without an owner just keeps the value.
        if (blockEntity != null) {
            blockEntity.setChanged();
            blockEntity.sendData();
        }
    }

    public String formatValue() {
        return formatter.apply(value);
    }

    /** The board titled with the label: one row of the values up to the maximum. */
    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // The board always spans 0 to max, not min to max; a pick below min is raised by setValue,
        // so with between(2, 5) picking 1 stores 2.
        if (compactBoard != null)
            return new ValueSettingsBoard(label, max, List.of(Component.empty()),
                    new ValueSettingsFormatter.CompactSettingsFormatter(v -> Component.literal(compactBoard.apply(v.value()))));
        return new ValueSettingsBoard(label, max, List.of(WorklingLang.translateDirect("gui.value_settings.value")),
                new ValueSettingsFormatter(v -> Component.literal(formatter.apply(v.value()))));
    }

    @Override
    public void setValueSettings(Player player, ValueSettings settings) {
        // Only the value is used and the row is ignored, since these boards have one row.
        setValue(settings.value());
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // clientPacket is ignored, so the tag holds the same value for saving and for sending.
        tag.putInt("ScrollValue", value);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // A missing key reads as 0 before clamping; a saved 12 read with bounds 0 to 8 becomes 8,
        // using whatever bounds are set when read runs.
        value = Math.clamp(tag.getIntOr("ScrollValue", 0), min, max);
    }
}
