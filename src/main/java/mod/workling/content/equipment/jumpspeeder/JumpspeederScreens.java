package mod.workling.content.equipment.jumpspeeder;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import mod.workling.AllItems;
import mod.workling.Workling;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Container screens for the jumpspeeder's gear and its chest, drawn on the shared workers.png panel. */
public final class JumpspeederScreens
{
    private JumpspeederScreens() {}

    // shared frame texture + colours — workling:textures/gui/golem_chest/workers.png (512×256).
    static final Identifier FRAME = Workling.asResource("textures/gui/golem_chest/workers.png");
    static final int TEX_W = 512;
    static final int TEX_H = 256;

    /** Slot cell in the texture. */
    static final int CELL_U = 310; // 18×18 cell at (310,192)
    static final int CELL_V = 192;

    static final int TEXT = 0xFFEDD8BB;        // label ink
    static final int TEXT_SHADOW = 0xFF3E2812; // label shadow
    static final int TITLE = 0xFF4A2D31;       // title ink

    // preview window bounds, frame-local.
    static final int PV_X0 = 20, PV_Y0 = 35, PV_X1 = 98, PV_Y1 = 193;
    static final int PV_FEET = 152;

    // half-height preview used by the gear screen.
    static final int HALF_Y = 112;
    static final int HALF_FEET = 96;
    static final int HALF_SIZE = 14;
    static final int HALF_CENTER_FEET = 78; // feet Y centring the smaller speeder in the band

    // lock badge in the texture, 15×16.
    static final int LOCK_U = 340;
    static final int LOCK_V = 120;

    /** Shared preview + label drawing for both screens. */
    abstract static class Base<M extends AbstractContainerMenu> extends AbstractContainerScreen<M>
    {
        private boolean previewFailed;
        private final JumpspeederRenderer.State preview = new JumpspeederRenderer.State();

        Base(M menu, Inventory inventory, Component title)
        {
            // Image size matches the 286×204 panel blitted in extractBackground, so leftPos/topPos
            // centre exactly that panel.
            super(menu, inventory, title, JumpspeederMenu.WIDTH, JumpspeederMenu.HEIGHT);
        }

        @Nullable
        abstract Jumpspeeder speeder();

        /** Entity scale for the preview window. */
        int previewSize() { return 21; }

        /** Bottom edge of the preview window, frame-local. */
        int previewBottom() { return PV_Y1; }

        /** Frame-local feet Y of the previewed speeder. */
        int previewFeet() { return PV_FEET; }

        /** Blit a texture sub-rect at frame-local coords. */
        void blit(GuiGraphicsExtractor g, int x, int y, int u, int v, int w, int h)
        {
            // The 512×256 sheet size turns pixel UVs into texture coordinates, so TEX_W/TEX_H must
            // match the PNG.
            g.blit(RenderPipelines.GUI_TEXTURED, FRAME, leftPos + x, topPos + y, u, v, w, h, TEX_W, TEX_H);
        }

        /** The item cell with its 1px inset — the slot's 16×16 item sits at (+1,+1). */
        void cell(GuiGraphicsExtractor g, int itemX, int itemY) { blit(g, itemX - 1, itemY - 1, CELL_U, CELL_V, 18, 18); }

        /** Ghost-item hint for an empty slot: the item under a translucent wash. */
        void ghost(GuiGraphicsExtractor g, ItemStack stack, int itemX, int itemY)
        {
            g.fakeItem(stack, leftPos + itemX, topPos + itemY);
            // The wash goes on after the item so the item is dimmed. 0xA0 alpha lets the hint show
            // through.
            g.fill(leftPos + itemX, topPos + itemY, leftPos + itemX + 16, topPos + itemY + 16, 0xA0302820);
        }

        /** Label with a one-pixel drop shadow at frame-local coords. */
        void label(GuiGraphicsExtractor g, Component text, int x, int y)
        {
            g.text(font, text, x + 1, y + 1, TEXT_SHADOW, false);
            g.text(font, text, x, y, TEXT, false);
        }

        @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
        {
            super.extractBackground(g, mouseX, mouseY, partialTick);
            blit(g, 0, 0, 0, 0, JumpspeederMenu.WIDTH, JumpspeederMenu.HEIGHT); // the panel
            drawSpeeder(g, mouseX, mouseY);
        }

        private void drawSpeeder(GuiGraphicsExtractor g, int mouseX, int mouseY)
        {
            final var speeder = speeder();
            // previewFailed stays set on this screen instance, so a broken preview is never
            // retried until the screen is reopened.
            if (speeder == null || previewFailed) return;
            // turn the preview toward the cursor.
            final float x0 = leftPos + PV_X0, x1 = leftPos + PV_X1;
            final float centerX = (x0 + x1) / 2f;
            // atan keeps the turn within ±π/2 however far the cursor is. A cursor 40px left of
            // centre gives atan(1) ≈ 0.785 rad, so yRot becomes about 150 + 31 = 181°.
            final float xAngle = (float)Math.atan((centerX - mouseX) / 40f);
            // The vertical look is measured from 30px above the feet, roughly the speeder's
            // middle.
            final float yAngle = (float)Math.atan((topPos + previewFeet() - 30 - mouseY) / 40f);
            try
            {
                // copy the speeder into the preview render state.
                JumpspeederRenderer.fill(speeder, preview, 1f);
                preview.entityType = speeder.getType();
                preview.boundingBoxHeight = speeder.getBbHeight();
                preview.boundingBoxWidth = speeder.getBbWidth();
                preview.ageInTicks = speeder.tickCount;
                // These fields are reset every frame so the preview never shows a shadow, outline,
                // hurt tint or steering lean from the live entity.
                preview.shadowPieces.clear();
                preview.outlineColor = 0;
                preview.hurt = 0f;
                preview.steer = 0f;
                preview.yRot = 150f + xAngle * 40f;
                final var zFlip = new Quaternionf().rotateZ(Mth.PI);  // entity model space -> y-down GUI
                final var look = new Quaternionf().rotateX((float)Math.toRadians(-12 + yAngle * 15f));
                // zFlip is combined with the tilt for the model pose, while look is also passed on
                // its own as the camera orientation.
                zFlip.mul(look);
                final int size = previewSize();
                // centre the speeder vertically in the preview window.
                final float offsetY = (topPos + previewFeet() - (topPos + PV_Y0 + topPos + previewBottom()) / 2f) / size
                    - preview.boundingBoxHeight / 2f;
                g.entity(preview, size, new Vector3f(0f, preview.boundingBoxHeight / 2f + offsetY, 0f), zFlip, look,
                    leftPos + PV_X0, topPos + PV_Y0, leftPos + PV_X1, topPos + previewBottom());
            }
            catch (RuntimeException failure)
            {
                // Catching RuntimeException keeps one bad render from crashing the screen every
                // frame.
                previewFailed = true; // stop drawing the preview after the first failure.
                Workling.LOGGER.error("Jumpspeeder preview could not render", failure);
            }
        }

        @Override protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY)
        {
            // Label coordinates are frame-local, unlike the leftPos/topPos offsets used in
            // extractBackground.
            g.text(font, title, 24, 16, TITLE, false);
        }
    }

    /** The gear screen: speeder preview, fairing and mechanics slots, storage and inventory. */
    public static class Gear extends Base<JumpspeederMenu>
    {
        public Gear(JumpspeederMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
        /**
         * The speeder may be null, and the preview and readouts then draw nothing.
         */
        @Nullable @Override Jumpspeeder speeder() { return menu.speeder; }
        @Override int previewBottom() { return HALF_Y; }
        /**
         * HALF_CENTER_FEET rather than HALF_FEET places the smaller speeder in the upper band.
         */
        @Override int previewFeet() { return HALF_CENTER_FEET; }
        @Override int previewSize() { return HALF_SIZE; }

        // copper fairing hints for the 5 empty fairing cells.
        private static final List<Supplier<ItemStack>> GHOSTS = List.of(
            () -> new ItemStack(AllItems.FAIRING.get(FairingPart.HEADLIGHT).get(FairingMetal.COPPER).get()),
            () -> new ItemStack(AllItems.FAIRING.get(FairingPart.TANK).get(FairingMetal.COPPER).get()),
            () -> new ItemStack(AllItems.FAIRING.get(FairingPart.SIDE_COVERS).get(FairingMetal.COPPER).get()),
            () -> new ItemStack(AllItems.FAIRING.get(FairingPart.FENDERS).get(FairingMetal.COPPER).get()),
            () -> new ItemStack(AllItems.FAIRING.get(FairingPart.SEAT).get(FairingMetal.COPPER).get()));

        private static final int DIVIDER = 0xFF3E2812;

        // the lower left panel, frame-local.
        private static final int PANEL_X0 = 18, PANEL_X1 = 100, PANEL_Y1 = 195;
        // wood backdrop in the texture.
        private static final int WOOD_U = 110, WOOD_V = 42;
        private static final int FADE = 0x90714A40;  // washes the faded chest
        // right-column readouts
        private static final int PERF_X = 200;
        private static final int FUEL_CENTER = 250; // the fuel readout is centred here

        @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
        {
            super.extractBackground(g, mouseX, mouseY, partialTick);
            // wood backdrop under the preview's lower half.
            blit(g, PANEL_X0, 114, WOOD_U, WOOD_V, PANEL_X1 - PANEL_X0, 60); // upper wood
            blit(g, PANEL_X0, 174, WOOD_U, WOOD_V + 12, PANEL_X1 - PANEL_X0, 21); // lower wood

            // A 1px divider sits just under the half-height preview's bottom edge.
            g.fill(leftPos + PANEL_X0, topPos + HALF_Y + 1, leftPos + PANEL_X1, topPos + HALF_Y + 2, DIVIDER);

            // without a chest fitted, a faded chest covers the storage area.
            if (!menu.chestOn()) fadedChest(g);
            // This relies on the menu listing the gear slots first, as menu indices 0 to
            // GEAR_SIZE-1.
            for (int i = 0; i < Jumpspeeder.GEAR_SIZE; i++)
            {
                final var slot = menu.slots.get(i);
                cell(g, slot.x, slot.y);
                if (slot.hasItem()) continue;
                // Ghosts and locks are picked by container slot, not by menu index.
                final int gear = slot.getContainerSlot();

                // the radiator and water cells show a lock instead of a ghost item.
                if (gear == Jumpspeeder.RADIATOR_SLOT || gear == Jumpspeeder.WATER_SLOT) lock(g, slot.x, slot.y);
                else ghost(g, gear < Jumpspeeder.PARTS ? GHOSTS.get(gear).get()
                    : gear == Jumpspeeder.ENGINE_SLOT ? AllItems.STEAM_JETPACK_ENGINE.asStack()
                    : gear == Jumpspeeder.CHEST_SLOT ? AllItems.MOTORCYCLE_CHEST.asStack()
                    : AllItems.FUEL_TANK.asStack(), slot.x, slot.y);
            }

            // Storage cells are drawn only while a chest is fitted. Otherwise the faded chest
            // covers that area.
            if (!menu.chestOn()) return;
            for (int i = JumpspeederMenu.STORAGE_FIRST; i < JumpspeederMenu.INV_FIRST; i++)
                cell(g, menu.slots.get(i).x, menu.slots.get(i).y);
        }

        /** A chest item scaled up and faded, shown while no chest is fitted. */
        private void fadedChest(GuiGraphicsExtractor g)
        {
            // The 48px item (16 × 3) sits inset (54 − 48) / 2 = 3px inside the 54px box.
            final int size = 54; // 3× an 18px cell
            // The -1 follows the cell convention: the box starts one pixel before the item
            // position (33,119).
            final int x = leftPos + 33 - 1, y = topPos + 119 - 1;
            final var pose = g.pose();
            pose.pushMatrix();
            pose.translate(x + 3, y + 3);
            pose.scale(3f, 3f);
            g.fakeItem(AllItems.MOTORCYCLE_CHEST.asStack(), 0, 0);
            pose.popMatrix();
            // The wash is drawn after the item so the chest appears faded.
            g.fill(x, y, x + size, y + size, FADE);
        }

        /** Dark scrim and a half-size padlock over a locked cell. */
        private void lock(GuiGraphicsExtractor g, int itemX, int itemY)
        {
            final int x = leftPos + itemX, y = topPos + itemY;
            g.fill(x, y, x + 16, y + 16, 0xA0101010);
            final var pose = g.pose();
            pose.pushMatrix();
            pose.translate(x + 4, y + 4);
            // Translated by 4 and halved, the lock is 7.5×8 px and sits centred in the 16px item
            // area: (16 − 8) / 2 = 4.
            pose.scale(0.5f, 0.5f);                   // the 15×16 lock reads as an 8-pixel badge
            g.blit(RenderPipelines.GUI_TEXTURED, FRAME, 0, 0, LOCK_U, LOCK_V, 15, 16, TEX_W, TEX_H);
            pose.popMatrix();
        }

        @Override protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY)
        {
            super.extractLabels(g, mouseX, mouseY); // title
            label(g, Component.translatable("workling.jumpspeeder.menu.fairing"), 105, 34);
            label(g, Component.translatable("workling.jumpspeeder.menu.mechanics"), 105, 72);

            // performance and fuel readouts.
            final var speeder = speeder();
            if (speeder == null) return;
            // performance() reads as a fraction, so 0.873 shows as "87%".
            label(g, Component.literal(Math.round(speeder.performance() * 100) + "%"), PERF_X, 50);
            final int capacity = speeder.fuelCapacity();
            // Capacity ≤ 0 shows "-" rather than dividing by zero. The division is done in float,
            // so 30 of 120 gives 25%.
            final var fuel = Component.literal(capacity <= 0 ? "-" : Math.round(100f * speeder.fuel() / capacity) + "%");
            // The fuel label is centred on FUEL_CENTER, whatever its width.
            label(g, fuel, FUEL_CENTER - font.width(fuel) / 2, 88);
        }

        @Override protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY)
        {
            super.extractTooltip(g, mouseX, mouseY); // slot tooltips for real items
            if (hoveredSlot != null && hoveredSlot.hasItem()) return; // the item's own tooltip wins
            Component tip = null;
            // Hover boxes are frame-local and enclose the readout labels drawn at y 50 and y 88.
            if (isHovering(PERF_X, 46, 28, 16, mouseX, mouseY))
                tip = Component.translatable("workling.jumpspeeder.menu.performance");
            else if (isHovering(FUEL_CENTER - 14, 86, 28, 12, mouseX, mouseY))
                tip = Component.translatable("workling.jumpspeeder.menu.fuel");
            else if (hoveredSlot != null && hoveredSlot.index < Jumpspeeder.GEAR_SIZE)
                tip = Component.translatable("workling.jumpspeeder.slot." + slotKey(hoveredSlot.getContainerSlot()));
            if (tip != null) g.setTooltipForNextFrame(font, List.of(tip), Optional.empty(), mouseX, mouseY);
        }

        /** Container slot → the tooltip key naming its fairing part / mechanics slot. */
        private static String slotKey(int gear)
        {
            // FairingPart ordinals must match the fairing container slots.
            if (gear < Jumpspeeder.PARTS) return FairingPart.values()[gear].id();
            if (gear == Jumpspeeder.ENGINE_SLOT) return "thruster";
            if (gear == Jumpspeeder.WATER_SLOT) return "water_tank";
            if (gear == Jumpspeeder.RADIATOR_SLOT) return "radiator";
            // Any remaining gear slot is the fuel tank.
            return gear == Jumpspeeder.CHEST_SLOT ? "chest" : "tank";
        }
    }

    /** The chest storage screen. */
    public static class Chest extends Base<JumpspeederChestMenu>
    {
        public Chest(JumpspeederChestMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }
        @Nullable @Override Jumpspeeder speeder() { return menu.speeder; }

        @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
        {
            super.extractBackground(g, mouseX, mouseY, partialTick);
            // The first nine menu slots are the chest's storage.
            for (int i = 0; i < Jumpspeeder.STORAGE_SIZE; i++) cell(g, menu.slots.get(i).x, menu.slots.get(i).y);
        }
    }

    static Minecraft mc() { return Minecraft.getInstance(); }
}
