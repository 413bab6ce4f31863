/*
 * Saves a box of blocks from the world as a compressed NBT structure file. The two corners are
 * sorted into minimum and maximum first, so their order does not matter. The box is filled into a
 * StructureTemplate and written out as NBT. The overwrite check runs before any folder or file is
 * touched.
 */
package mod.workling.content.schematics;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * Writes the blocks of a box of the world into a schematic file.
 */
public class SchematicExport {

    /**
     * Saves the box between the corners a and b, both included, as {@code name.nbt} in the folder; structure void is
     * left out. Without overwrite, an existing file is kept and null is returned; otherwise the written file.
     */
    @Nullable
    public static Path saveSchematic(Path dir, String name, boolean overwrite, Level level, BlockPos a, BlockPos b) {
        // Example: a = (5, 70, -3) and b = (2, 64, 0) give origin (2, 64, -3), end (5, 70, 0), and
        // a size of (4, 7, 4), since both corners are included.
        BlockPos origin = BlockPos.min(a, b);
        BlockPos end = BlockPos.max(a, b);
        StructureTemplate template = new StructureTemplate();
        // false leaves entities out of the template; only blocks are saved.
        template.fillFromWorld(level, origin, new Vec3i(end.getX() - origin.getX() + 1, end.getY() - origin.getY() + 1,
            end.getZ() - origin.getZ() + 1), false, Blocks.STRUCTURE_VOID);
        Path file = dir.resolve(name + ".nbt");
        try {
            // An existing file with overwrite off returns null before any folder is created.
            if (!overwrite && Files.exists(file))
                return null;
            // The folder is created if it is missing, so a first export into a new folder still
            // succeeds.
            Files.createDirectories(dir);
            NbtIo.writeCompressed(template.save(new CompoundTag()), file);
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, with the file named in the message.
            throw new UncheckedIOException("Could not write the schematic " + file, e);
        }
        return file;
    }
}
