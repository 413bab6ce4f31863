/*
 * Schematic blueprint items. create stamps a file name and an owner onto a schematic stack, and
 * loadSchematic reads those back to load a StructureTemplate. On a client the file is looked up in
 * the local schematics folder. On a server it is looked up in the owner's folder under the
 * uploaded schematics. Old block states are converted with LegacySchematicStates.fix before the
 * template loads the data.
 */
package mod.workling.content.schematics;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.foundation.utility.WorklingPaths;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * A written schematic.
 */
public class SchematicItem extends Item {

    public SchematicItem(Properties properties) {
        super(properties);
    }

    /** Only .nbt files count as schematics. */
    public static boolean isSchematicFile(String file) {
        // The test is a plain, case-sensitive suffix check on the name.
        return file.endsWith(".nbt");
    }

    /** A blueprint of the file in the owner's uploaded folder, not yet placed. */
    public static ItemStack create(Level level, String file, String owner) {
        ItemStack blueprint = AllItems.SCHEMATIC.asStack();
        // The file and the owner are stored separately; loadSchematic joins them into a path only
        // when reading.
        blueprint.set(AllDataComponents.SCHEMATIC_FILE, file);
        blueprint.set(AllDataComponents.SCHEMATIC_OWNER, owner);
        return blueprint;
    }

    /**
     * Reads the blueprint's file: on a server from its owner's uploaded folder, on a client from the local
     * schematics. A blueprint without a file, or whose file is missing or outside its folder, gives an empty
     * template; a file that cannot be read throws.
     */
    public static StructureTemplate loadSchematic(Level level, ItemStack blueprint) {
        StructureTemplate template = new StructureTemplate();
        String file = blueprint.get(AllDataComponents.SCHEMATIC_FILE);
        String owner = blueprint.get(AllDataComponents.SCHEMATIC_OWNER);
        // && binds tighter than ||, so a missing owner empties the template only on a server. A
        // client never reads the owner.
        if (file == null || !isSchematicFile(file) || !level.isClientSide() && owner == null)
            return template;
        Path dir = level.isClientSide() ? WorklingPaths.SCHEMATICS_DIR
            : WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve(owner).normalize();
        Path path = dir.resolve(file).normalize();
        // Example: the file "../x.nbt" normalizes to a path beside dir rather than inside it, so
        // startsWith fails and an empty template is returned.
        if (!path.startsWith(dir) || !Files.isRegularFile(path))
            return template;
        try {
            CompoundTag nbt = NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap());
            // Old states are converted in the NBT before template.load reads it, so the template
            // sees the current block states.
            LegacySchematicStates.fix(BuiltInRegistries.BLOCK, nbt);
            template.load(BuiltInRegistries.BLOCK, nbt);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the schematic " + path, e);
        }
        return template;
    }
}
