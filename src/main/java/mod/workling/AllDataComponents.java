package mod.workling;

import com.mojang.serialization.Codec;

import mod.workling.content.logistics.redstoneRequester.RedstoneRequesterBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.DyeColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's item stack components, each under the id {@code workling:<name>} and saved with its stack.
 */
public class AllDataComponents {

    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, Workling.ID);

    /** The file of a written schematic, within its owner's folder. */
    public static final DataComponentType<String> SCHEMATIC_FILE = register("schematic_file", Codec.STRING);
    /** The folder of the player who uploaded the schematic. */
    public static final DataComponentType<String> SCHEMATIC_OWNER = register("schematic_owner", Codec.STRING);
    /** Where the schematic's first corner sits in the world. */
    public static final DataComponentType<BlockPos> SCHEMATIC_ANCHOR = register("schematic_anchor", BlockPos.CODEC);
    /** Whether the schematic was placed in the world. */
    public static final DataComponentType<Boolean> SCHEMATIC_DEPLOYED = register("schematic_deployed", Codec.BOOL);
    /** The order and address a Redstone Requester is programmed with at a stock ticker. */
    public static final DataComponentType<RedstoneRequesterBlock.Program> REQUESTER_PROGRAM =
        register("requester_program", RedstoneRequesterBlock.Program.CODEC);
    /** Where a package goes: a player's or a golem's name. */
    public static final DataComponentType<String> PACKAGE_ADDRESS = register("package_address", Codec.STRING);

    /** The colour of the goggles' lenses, made with stained glass; plain glass leaves it off. */
    public static final DataComponentType<DyeColor> GOGGLES_LENS_COLOR = register("goggles_lens_color", DyeColor.CODEC);

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        DataComponentType<T> type = DataComponentType.<T>builder().persistent(codec).build();
        DATA_COMPONENTS.register(name, () -> type);
        return type;
    }

    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
