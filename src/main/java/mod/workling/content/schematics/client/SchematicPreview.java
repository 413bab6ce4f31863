/*
 * Loads a schematic file in the background and builds renderers on demand for up to three
 * orientations. The constructor starts reading the template on a single background executor.
 * get(orientation) lazily chains a build for that orientation onto the read, polls it without
 * blocking, and on first completion uploads the result and caches it. close sets a volatile flag
 * that pending tasks check, and it closes renderers already uploaded or built. The two arrays are
 * used by the calling thread, and closed is also read by the executor tasks.
 */
package mod.workling.content.schematics.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mod.workling.Workling;
import mod.workling.content.contraptions.StructureTransform;
import mod.workling.content.schematics.SchematicItem;
import mod.workling.foundation.blockEntity.IMultiBlockEntityContainer;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.utility.WorklingLang;
import mod.workling.foundation.utility.WorklingPaths;

import net.createmod.catnip.api.level.wrapper.SchematicLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

public class SchematicPreview implements AutoCloseable {
	/**
	 * The three constants index the orientation arrays and choose the mirror applied in build.
	 */
	public static final int NORMAL = 0;
	public static final int MIRROR_FRONT_BACK = 1;
	public static final int MIRROR_LEFT_RIGHT = 2;

	/** Reads and builds previews on a single background daemon thread. */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "Workling schematic preview");
		// A daemon thread does not keep the JVM alive on exit, and it runs at slightly below
		// normal priority.
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	});

	private final Key key;
	private final CompletableFuture<StructureTemplate> template;

	/**
	 * Identifies a schematic file by its name, size and modification time; size -1 if it is missing or unreadable.
	 */
	public record Key(String file, long size, long modified) {
		/**
		 * The name is resolved under the schematics directory and normalized. A name such as
		 * "../x.nbt" normalizes outside that directory, fails startsWith, and gets size -1.
		 */
		public static Key of(String file) {
			Path dir = WorklingPaths.SCHEMATICS_DIR;
			Path path = dir.resolve(file).normalize();
			try {
				if (!path.startsWith(dir) || !Files.isRegularFile(path))
					return new Key(file, -1, 0);
				var attributes = Files.readAttributes(path, BasicFileAttributes.class);
				// Size in bytes and modification time in milliseconds.
				return new Key(file, attributes.size(), attributes.lastModifiedTime().toMillis());
			} catch (IOException e) {
				return new Key(file, -1, 0);
			}
		}
	}

	/** Indexed by the orientation constants */
	private final CompletableFuture<SchematicRenderer>[] orientations = new CompletableFuture[3];
	/**
	 * Renderers already handed out. Later calls return the cached instance without polling again.
	 */
	private final SchematicRenderer[] uploaded = new SchematicRenderer[3];
	/**
	 * Volatile because executor threads read it while the calling thread sets it.
	 */
	private volatile boolean closed;
	/**
	 * Makes the failure log and the chat message happen at most once per preview.
	 */
	private boolean errorShown;

	public SchematicPreview(Key key, ItemStack blueprint) {
		this.key = key;
		Level level = Minecraft.getInstance().level;
		// copied, since it is read on the executor thread
		ItemStack stack = blueprint.copy();
		long start = System.nanoTime();
		this.template = CompletableFuture.<StructureTemplate>supplyAsync(() -> {
			// If the preview was closed before this task ran, the thrown CancellationException
			// completes the template future exceptionally.
			checkWanted();
			StructureTemplate loaded = SchematicItem.loadSchematic(level, stack);
			Workling.LOGGER.info("Schematic preview: {} read in {} ms", key.file(),
					(System.nanoTime() - start) / 1_000_000);
			return loaded;
		}, EXECUTOR);
	}

	public Key key() {
		return key;
	}

	/**
	 * @return the preview once it is ready, or null while building, or if it failed, or if it has been since closed.
	 */
	public @Nullable SchematicRenderer get(int orientation) {
		if (closed)
			return null;
		if (uploaded[orientation] != null)
			return uploaded[orientation];

		CompletableFuture<SchematicRenderer> future = orientations[orientation];
		if (future == null) {
			Level level = Minecraft.getInstance().level;
			// captured on the calling thread for use by the build
			SchematicRenderer.BuildContext context = SchematicRenderer.BuildContext.capture();
			long start = System.nanoTime();
			// The build is chained to the template read on the same single-thread executor, so it
			// runs after the read. A failed or cancelled read makes this future fail as well.
			future = orientations[orientation] = template.thenApplyAsync(t -> {
				SchematicRenderer renderer = build(t, level, orientation, context);
				if (renderer != null)
					Workling.LOGGER.info("Schematic preview: {} ({}) built in {} ms, {} vertices", key.file(),
							orientation == NORMAL ? "as it is"
							: orientation == MIRROR_FRONT_BACK ? "mirrored front-back" : "mirrored left-right",
							(System.nanoTime() - start) / 1_000_000, renderer.vertexCount());
				return renderer;
			}, EXECUTOR);
			// a build finishing after close() frees its own result
			future.thenAccept(renderer -> {
				if (closed && renderer != null)
					renderer.close();
			});
		}
		// Non-blocking poll, so callers get null on every call until the build completes.
		if (!future.isDone())
			return null;
		SchematicRenderer built;
		try {
			built = future.join();
		} catch (CancellationException | CompletionException e) {
			// join wraps task failures in a CompletionException, so the real cause is unwrapped
			// for the check and the log.
			Throwable cause = e instanceof CompletionException && e.getCause() != null ? e.getCause() : e;
			// Cancellations come from close and are not reported as errors.
			if (!(cause instanceof CancellationException) && !errorShown) {
				errorShown = true;
				Workling.LOGGER.error("Failed to load Schematic for Previewing", cause);
				if (Minecraft.getInstance().player != null)
					Minecraft.getInstance().player.sendSystemMessage(WorklingLang.translate("schematic.error").component());
			}
			return null;
		}
		// A null result means the build had nothing to show, for example an empty schematic, and
		// it is not treated as an error.
		if (built == null)
			return null;
		// not uploaded while a shader pack is in use
		if (!ShaderPreview.shaderPackInUse())
			built.upload();
		// The renderer is cached even when it was not uploaded.
		uploaded[orientation] = built;
		return built;
	}

	private void checkWanted() {
		// The CancellationException aborts the load or build step it is called from.
		if (closed)
			throw new CancellationException();
	}

	private @Nullable SchematicRenderer build(StructureTemplate schematic, Level clientWorld, int orientation,
			SchematicRenderer.BuildContext context) {
		checkWanted();

		Vec3i size = schematic.getSize();

		// A zero-size schematic yields no renderer.
		if (size.equals(Vec3i.ZERO)) {
			return null;
		}

		SchematicLevel w = new SchematicLevel(clientWorld);
		StructurePlaceSettings placementSettings = new StructurePlaceSettings();
		BlockPos pos = BlockPos.ZERO;

		if (orientation == MIRROR_FRONT_BACK) {
			placementSettings.setMirror(Mirror.FRONT_BACK);
			// FRONT_BACK mirrors the x axis about the placement position. For example, with width
			// 5, placing at x 4 maps local x 0..4 to 4..0, so the blocks still occupy 0..4.
			pos = BlockPos.ZERO.east(size.getX() - 1);
		} else if (orientation == MIRROR_LEFT_RIGHT) {
			placementSettings.setMirror(Mirror.LEFT_RIGHT);
			// LEFT_RIGHT mirrors z, so the origin shifts south by depth - 1 for the same reason.
			pos = BlockPos.ZERO.south(size.getZ() - 1);
		}

		schematic.placeInWorld(w, pos, pos, placementSettings, w.getRandom(), Block.UPDATE_CLIENTS);

		if (orientation != NORMAL) {
			StructureTransform transform =
					new StructureTransform(placementSettings.getRotationPivot(), Direction.Axis.Y, Rotation.NONE, placementSettings.getMirror());

			for (BlockEntity be : w.getRenderedBlockEntities())
				transform.apply(be);
		} else {
			for (BlockEntity blockEntity : w.getBlockEntities())
				blockEntity.setLevel(w);
		}

		fixControllerBlockEntities(w);
		// The supplier lets the renderer build check whether the preview has since been closed.
		return SchematicRenderer.build(w, context, () -> closed);
	}

	/**
	 * Placement can move multi-block parts, so each non-controller part whose position differs
	 * from its last known one has its controller shifted by the same offset. For example, with
	 * last known (10,64,3), current (0,0,0) and controller (12,64,3), the offset (-10,-64,-3)
	 * gives (2,0,0).
	 */
	private static void fixControllerBlockEntities(SchematicLevel level) {
		for (BlockEntity blockEntity : level.getBlockEntities()) {
			if (!(blockEntity instanceof IMultiBlockEntityContainer multiBlockEntity))
				continue;
			BlockPos lastKnown = multiBlockEntity.getLastKnownPos();
			BlockPos current = blockEntity.getBlockPos();
			if (lastKnown == null || current == null)
				continue;
			if (!multiBlockEntity.isController() && !lastKnown.equals(current)) {
				BlockPos newControllerPos = multiBlockEntity.getController()
						.offset(current.subtract(lastKnown));
				if (multiBlockEntity instanceof SmartBlockEntity sbe)
					sbe.markVirtual();
				multiBlockEntity.setController(newControllerPos);
			}
		}
	}

	@Override
	public void close() {
		// pending loads and builds see this flag and cancel or free their result
		closed = true;
		// Closes and clears every cached renderer so that get returns nothing afterwards.
		for (int i = 0; i < uploaded.length; i++) {
			if (uploaded[i] != null)
				uploaded[i].close();
			uploaded[i] = null;
		}
		for (CompletableFuture<SchematicRenderer> f : orientations) {
			// Only futures that completed normally are joined, because join on a failed or
			// cancelled one would throw.
			if (f != null && f.isDone() && !f.isCompletedExceptionally()) {
				SchematicRenderer built = f.join();
				if (built != null)
					built.close();
			}
		}
	}
}
