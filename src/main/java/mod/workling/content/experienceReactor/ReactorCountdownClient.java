package mod.workling.content.experienceReactor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.gui.GuiLayer;

import org.joml.Matrix3x2fStack;

/**
 * Client-side holder and on-screen render for the reactor's countdown.
 * ReactorCountdownPacket pushes each reactor's remaining ticks here; the HUD
 * layer below draws a warning banner while any reactor is counting down.
 */
public final class ReactorCountdownClient {
	/** What the player sees while at least one reactor is counting down. */
	public static final GuiLayer OVERLAY = ReactorCountdownClient::render;

	/** Ticks after the last received packet before a countdown is dropped. */
	private static final int STALE_TICKS = 30;

	private static final int TOP = 4; // banner distance from the top of the screen

	// Sized up so the countdown stands out.
	private static final float SCALE = 1.5F;

	/**
	 * Maps a reactor position to {ticks left when heard, client game time when heard}. There is
	 * one entry per reactor, and the newest packet replaces the older one.
	 */
	private static final Map<BlockPos, long[]> HEARD = new HashMap<>();

	private ReactorCountdownClient() {}

	public static void received(BlockPos reactor, int ticksLeft) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) return;
		// immutable() stops a mutable position from changing the key after it is stored.
		HEARD.put(reactor.immutable(), new long[]{ticksLeft, mc.level.getGameTime()});
	}

	/** Ticks until the most imminent heard countdown ends, or -1 when none. */
	public static int ticksLeft(long now) {
		long best = -1;
		Iterator<long[]> it = HEARD.values().iterator();
		while (it.hasNext()) {
			long[] heard = it.next();
			if (now - heard[1] > STALE_TICKS || now < heard[1]) {
				it.remove(); // stale, or heard at a later game time than now
				continue;
			}
			// Counts down locally from the time of receipt: 100 ticks heard at time 1000 gives 90
			// at time 1010. Clamped so it holds at 0 until the entry goes stale.
			long left = Math.max(0, heard[0] - (now - heard[1]));
			if (best < 0 || left < best) best = left;
		}
		return (int) best;
	}

	/** A remaining-seconds readout, rounded up so it hits 0:01 before 0:00. */
	public static String format(int ticks) {
		// Example: 21 ticks becomes 2 seconds, "0:02"; 1500 ticks becomes "1:15".
		int seconds = Mth.ceil(ticks / 20f);
		return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
	}

	private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null || mc.gui.hud.isHidden()) {
			// With no world or a hidden HUD, every countdown is dropped; the next packet brings it
			// back.
			HEARD.clear();
			return;
		}
		int left = ticksLeft(mc.level.getGameTime());
		if (left < 0) return;
		Component text = WorklingLang.translate("experience_reactor.countdown", format(left)).style(ChatFormatting.BOLD)
				.component();
		float time = mc.level.getGameTime() + deltaTracker.getGameTimeDeltaPartialTick(false);
		// Pulse between solid and translucent; twice as fast during the final
		// ten seconds (200 ticks).
		var frequency = left <= 200 ? 0.63F : 0.314F;
		// At 0.314 rad per tick one pulse lasts about 20 ticks; at 0.63, about 10.
		float beat = Mth.sin(time * frequency);
		float pulse = .5f + .5f * beat;
		// Full red, with a little green/blue mixed in as the pulse fades.
		int red = 0xFF0000 | (int) (64 * (1 - pulse)) << 8 | (int) (64 * (1 - pulse));
		// Alpha runs from 0xA0 to 0xFF, so it always fits the top byte.
		int alpha = 0xA0 + (int) (0x5F * pulse);
		float scale = SCALE * (1 + .06F * pulse);
		int width = mc.font.width(text);
		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		// Translating before scaling keeps the banner centred, with -width/2 in unscaled font
		// units.
		pose.translate(graphics.guiWidth() / 2f, TOP);
		pose.scale(scale, scale);
		graphics.text(mc.font, text, -width / 2, 0, alpha << 24 | red, true);
		pose.popMatrix();
	}
}
