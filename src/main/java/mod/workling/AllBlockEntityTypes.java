package mod.workling;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ExperienceReactorRenderer;
import mod.workling.foundation.data.WorklingRegistrate;

/**
 * The mod's block entity types, each with the blocks it belongs to and, on the client, its renderer.
 */
public class AllBlockEntityTypes {

	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	public static final BlockEntityEntry<ExperienceReactorBlockEntity> EXPERIENCE_REACTOR = REGISTRATE
		.blockEntity("experience_reactor", ExperienceReactorBlockEntity::new)
		.validBlocks(AllBlocks.EXPERIENCE_REACTOR)
		.renderer(() -> ExperienceReactorRenderer::new)
		.register();

	/**
	 * Forces class initialization, which queues every block entity type above.
	 */
	public static void register() {
	}
}
