/*
 * The reactor core block keeps a stage, a dim flag and a plate flag in its state, and its light
 * level depends on the first two. Placement is refused on the server when the registry's overlap
 * check for the clicked chunk in that dimension succeeds. In that case a connected placing player
 * also gets a red overlay message. After a successful placement, the placer's UUID goes to the
 * block entity, which registers itself and sets its stage.
 */
package mod.workling.content.experienceReactor;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.foundation.block.IBE;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

public class ExperienceReactorBlock extends Block implements IBE<ExperienceReactorBlockEntity>, IWrenchable {

    /**
     * The block entity writes this on each update, from the stage the registry reports.
     */
    public static final EnumProperty<ReactorStage> STAGE = EnumProperty.create("stage", ReactorStage.class);
    /**
     * The block entity sets this while the stage is lit and the heat is within one HOUR of the
     * blow-up point.
     */
    public static final BooleanProperty DIM = BooleanProperty.create("dim");
    /**
     * This mirrors whether an upward connector sits two blocks below, and it decides whether the
     * plate value box shows.
     */
    public static final BooleanProperty PLATE = BooleanProperty.create("plate");

    public ExperienceReactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(STAGE, ReactorStage.OFF).setValue(DIM, false).setValue(PLATE, false));
    }

    /**
     * Gives full light only for a lit stage that is not dim, so a lit reactor close to blowing up
     * goes dark (0).
     */
    public static int light(BlockState state) {
        return state.getValue(STAGE).lit() && !state.getValue(DIM) ? 15 : 0;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(STAGE, DIM, PLATE));
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // On the client this check is skipped and the default state is returned. Returning null
        // cancels the placement.
        if ((context.getLevel() instanceof ServerLevel level)
                && ReactorRegistry.get(level.getServer()).overlaps(level.dimension(), ChunkPos.containing(context.getClickedPos()), null)) {
            Player player = context.getPlayer();
            // A server player with no connection gets no message, but placement is still refused.
            if (player != null && !(player instanceof ServerPlayer sp && sp.connection == null)) {
                player.sendOverlayMessage(WorklingLang.translate("experience_reactor.too_close")
                        .style(ChatFormatting.RED)
                        .component());
            }
            return null;
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only a player placer becomes the owner. With any other placer the owner stays unset
        // until an update adopts one from the registry entry.
        if ((level instanceof ServerLevel server) && placer instanceof Player player)
            withBlockEntityDo(level, pos, be -> be.placedBy(server, player.getUUID()));
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // PASS gives the wrench no special action on this block.
        return InteractionResult.PASS;
    }

    @Override
    public Class<ExperienceReactorBlockEntity> getBlockEntityClass() {
        return ExperienceReactorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ExperienceReactorBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.EXPERIENCE_REACTOR.get();
    }
}
