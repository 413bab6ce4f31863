/*
 * Draws a small vertical fuel gauge just left of the hotbar as a GUI layer, for a player who has a
 * jetpack tank. The fill fraction comes from FuelTankItem's fuel amount over its capacity, clamped
 * to 0..1. It turns the fraction into a bottom-up bar coloured green, yellow or red by threshold,
 * then marks each quarter with a notch. The gauge moves left the same way the hotbar's neighbours
 * shift for an offhand slot or the attack indicator, and is hidden when the HUD is hidden, in
 * spectator mode, while riding a Jumpspeeder or with no tank.
 */
package mod.workling.content.equipment.jetpack;

import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A fuel gauge beside the hotbar showing the jetpack's tank level.
 */
public final class JetpackFuelHud {

    private JetpackFuelHud() {}

    public static final GuiLayer OVERLAY = JetpackFuelHud::render;

    public static final int WIDTH = 7;
    public static final int HEIGHT = 22;
    public static final int GAP = 3;
    /**
     * Fractions of capacity: red below 0.2, yellow from 0.2 up to below 0.5, green from 0.5 up.
     */
    public static final float YELLOW_BELOW = 0.5F;
    public static final float RED_BELOW = 0.2F;

    public static final int BORDER = 0xFF000000;
    public static final int BACKGROUND = 0xFF3A3A3A;
    public static final int SHINE = 0x40FFFFFF;
    public static final int GREEN = 0xFF6FCB2C;
    public static final int YELLOW = 0xFFE8B425;
    public static final int RED = 0xFFD8432B;
    public static final int NOTCH = 0x60000000;

    private static void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.gui.hud.isHidden() || player.isSpectator()) return;
        // Hidden while riding a Jumpspeeder.
        if (player.getVehicle() instanceof Jumpspeeder) return;
        ItemStack tank = Jetpack.tank(player);
        if (tank.isEmpty()) return;

        FluidStack fuel = FuelTankItem.fuel(tank);
        // Fuel above capacity still draws a full bar, never an overflowing one.
        float level = Math.clamp((float) fuel.getAmount() / FuelTankItem.capacity(tank), 0F, 1F);

        // Just left of the hotbar, following the same offhand / attack-indicator shifts the hotbar does.
        int left = g.guiWidth() / 2 - 91;
        HumanoidArm offhandArm = player.getMainArm().getOpposite();
        // A non-empty offhand slot on the left moves the gauge 29 pixels left; the attack
        // indicator set to the hotbar, with the offhand on the right, moves it 22 left.
        if (!player.getOffhandItem().isEmpty() && offhandArm == HumanoidArm.LEFT) left -= 29;
        if (offhandArm == HumanoidArm.RIGHT
                && mc.options.attackIndicator().get() == AttackIndicatorStatus.HOTBAR) left -= 22;

        // The right edge sits GAP pixels left of that edge, and the bottom touches the bottom of
        // the screen.
        int x = left - GAP - WIDTH;
        int y = g.guiHeight() - HEIGHT;

        g.fill(x, y, x + WIDTH, y + HEIGHT, BORDER);
        g.fill(x + 1, y + 1, x + WIDTH - 1, y + HEIGHT - 1, BACKGROUND);

        // Fill rising from the bottom.
        int inner = HEIGHT - 2;
        // With 20 inner pixels, a level of 0.37 fills round(7.4) = 7 pixels in yellow from y + 14
        // down; a level of 0.02 rounds to 0 but is raised to 1 because some fuel remains.
        int filled = Math.round(inner * level);
        if (filled == 0 && fuel.getAmount() > 0) filled = 1;
        if (filled > 0) {
            int color = level < RED_BELOW ? RED : level < YELLOW_BELOW ? YELLOW : GREEN;
            int top = y + 1 + inner - filled;
            g.fill(x + 1, top, x + WIDTH - 1, y + HEIGHT - 1, color);
            // A 1-pixel translucent white column down the left of the fill.
            g.fill(x + 1, top, x + 1 + 1, y + HEIGHT - 1, SHINE);
        }

        // Quarter notches.
        for (int q = 1; q < 4; q++) {
            // Notches fall 5, 10 and 15 pixels above the inner bottom, round(20 * q / 4), each 2
            // pixels wide on the left side.
            int my = y + 1 + inner - Math.round(inner * q / 4.0F);
            g.fill(x + 1, my, x + 3, my + 1, NOTCH);
        }
    }
}
