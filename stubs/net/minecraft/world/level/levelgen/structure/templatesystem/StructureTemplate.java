// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: the blocks
// of a structure file (its size, palette and blocks with their block entity data), taken from a level, saved, and
// placed as they are; entities are neither taken nor placed. Only what workling calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    private record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    public Vec3i getSize() {
        return size;
    }

    /** Reads the first palette where the file has several; an unknown block reads as air. */
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getListOrEmpty("size");
        size = sizeTag.size() == 3 ? new Vec3i(number(sizeTag.get(0)), number(sizeTag.get(1)), number(sizeTag.get(2)))
                : Vec3i.ZERO;
        // Minecraft keeps every palette and picks one at random on each placement; only the first
        // one is ever used here.
        ListTag paletteTag = tag.contains("palettes") ? tag.getListOrEmpty("palettes").getListOrEmpty(0)
                : tag.getListOrEmpty("palette");
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++)
            palette.add(NbtUtils.readBlockState(blockGetter, paletteTag.getCompoundOrEmpty(i)));
        ListTag blocksTag = tag.getListOrEmpty("blocks");
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag block = blocksTag.getCompoundOrEmpty(i);
            ListTag pos = block.getListOrEmpty("pos");
            int index = block.getIntOr("state", 0);
            blocks.add(new BlockInfo(new BlockPos(number(pos.get(0)), number(pos.get(1)), number(pos.get(2))),
                    index < palette.size() ? palette.get(index) : Blocks.AIR.defaultBlockState(),
                    block.getCompound("nbt").orElse(null)));
        }
    }

    /** Takes the blocks of the box at pos, with the data of their block entities, all but those of toIgnore. */
    public void fillFromWorld(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        blocks.clear();
        this.size = size;
        // Minecraft takes no blocks when any side of size is below 1; this stub has no such check.
        for (BlockPos at : BlockPos.betweenClosed(pos, pos.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1))) {
            BlockState state = level.getBlockState(at);
            if (state.is(toIgnore))
                continue;
            BlockEntity blockEntity = level.getBlockEntity(at);
            blocks.add(new BlockInfo(at.subtract(pos), state,
                    blockEntity == null ? null : blockEntity.saveWithoutMetadata(level.registryAccess())));
        }
    }

    /** The structure file's tag: its size, palette and blocks, and no entities. */
    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blocksTag = new ListTag();
        for (BlockInfo info : blocks) {
            if (!palette.contains(info.state))
                palette.add(info.state);
            CompoundTag block = new CompoundTag();
            block.put("pos", ints(info.pos.getX(), info.pos.getY(), info.pos.getZ()));
            block.putInt("state", palette.indexOf(info.state));
            if (info.nbt != null)
                block.put("nbt", info.nbt);
            blocksTag.add(block);
        }
        ListTag paletteTag = new ListTag();
        for (BlockState state : palette)
            paletteTag.add(NbtUtils.writeBlockState(state));
        // No data version is added to the tag, where Minecraft's save adds the current one.
        tag.put("size", ints(size.getX(), size.getY(), size.getZ()));
        tag.put("palette", paletteTag);
        tag.put("blocks", blocksTag);
        tag.put("entities", new ListTag());
        return tag;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int value : values)
            list.add(new NumericTag(value));
        return list;
    }

    private static int number(Tag tag) {
        return ((NumericTag) tag).value().intValue();
    }

    /** Sets each block at pos plus its place in the template, and loads the data of its block entity. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        // pivot, settings and random are ignored: no mirror, rotation or processor is applied,
        // where Minecraft transforms each block by them before setting it.
        for (BlockInfo info : blocks) {
            BlockPos at = pos.offset(info.pos.getX(), info.pos.getY(), info.pos.getZ());
            level.setBlock(at, info.state, flags);
            BlockEntity blockEntity = level.getBlockEntity(at);
            if (blockEntity != null && info.nbt != null)
                blockEntity.loadWithComponents(new ValueInput(info.nbt));
        }
        return !blocks.isEmpty();
    }
}
