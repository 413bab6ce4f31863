package mod.workling;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The mod's sounds, each under the id {@code workling:<name>}, with its entry in {@code assets/workling/sounds.json}
 * and its subtitle {@code workling.subtitle.<name>}.
 */
public class AllSoundEvents {

	public static final Map<Identifier, SoundEntry> ALL = new LinkedHashMap<>();

	public static final SoundEntry REACTOR_SIREN_START = create("reactor_siren_start");
	public static final SoundEntry REACTOR_SIREN_LOOP = create("reactor_siren_loop");
	public static final SoundEntry REACTOR_SIREN_END = create("reactor_siren_end");
	public static final SoundEntry SCHEMATICANNON_FINISH = create("schematicannon_finish");
	public static final SoundEntry JUMPSPEEDER_ENGINE_START = create("jumpspeeder_engine_start");
	public static final SoundEntry JUMPSPEEDER_ENGINE_CUT = create("jumpspeeder_engine_cut");
	public static final SoundEntry JUMPSPEEDER_ENGINE_STOP = create("jumpspeeder_engine_stop");
	public static final SoundEntry JUMPSPEEDER_ENGINE_IDLE = create("jumpspeeder_engine_idle");
	public static final SoundEntry JUMPSPEEDER_ENGINE_RUN = create("jumpspeeder_engine_run");

	private static SoundEntry create(String name) {
		SoundEntry entry = new SoundEntry(Workling.asResource(name));
		ALL.put(entry.getId(), entry);
		return entry;
	}

	/**
	 * Registers every sound event above in the sound event registry.
	 */
	public static void register(IEventBus modEventBus) {
		modEventBus.addListener(RegisterEvent.class, event -> {
			for (SoundEntry entry : ALL.values())
				event.register(Registries.SOUND_EVENT, entry.getId(), () -> SoundEvent.createVariableRangeEvent(entry.getId()));
		});
	}

	public static class SoundEntry {

		private final Identifier id;

		private SoundEntry(Identifier id) {
			this.id = id;
		}

		public Identifier getId() {
			return id;
		}

		public Holder<SoundEvent> getMainEventHolder() {
			return BuiltInRegistries.SOUND_EVENT.get(id).orElseThrow(() -> new IllegalStateException("Sound not registered: " + id));
		}

		public SoundEvent getMainEvent() {
			return getMainEventHolder().value();
		}

		/** Plays the sound at the block for the players around it. */
		public void playOnServer(Level level, BlockPos pos) {
			level.playSound(null, pos, getMainEvent(), SoundSource.BLOCKS, 1, 1);
		}
	}
}
