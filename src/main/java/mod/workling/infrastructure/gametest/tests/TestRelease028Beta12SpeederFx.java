package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.AllItems;
import mod.workling.AllSoundEvents;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jumpspeeder.Jumpspeeder;
import mod.workling.content.equipment.jumpspeeder.JumpspeederRideFx;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The speeder's engine sounds are registered, shipped and subtitled, their
 * volume and pitch follow the speed, the engine is off without a pilot, and
 * the mirror picture fits.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta12SpeederFx {

    /** The engine sounds, each expected as an .ogg file, a sounds.json entry
     *  and a subtitle. */
    private static final String[] SOUNDS = {
        "jumpspeeder_engine_idle", "jumpspeeder_engine_run", "jumpspeeder_engine_start",
        "jumpspeeder_engine_stop", "jumpspeeder_engine_cut"
    };

    /**
     * Reports the total count but lists at most the first 15 problems.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(problems.size() + " problems: "
                    + String.join("; ", problems.subList(0, Math.min(15, problems.size()))));
        } else {
            helper.succeed();
        }
    }

    /**
     * Returns null when the resource is absent or does not parse as a JSON object. The leading
     * slash makes the path absolute on the classpath.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease028Beta12SpeederFx.class.getResourceAsStream(path)) {
            return in == null ? null
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The files, the catalogue and the subtitles agree -- in both languages. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void engineSoundsShipped(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        JsonObject sounds = json("/assets/workling/sounds.json");
        JsonObject ptBr = json("/assets/workling/lang/pt_br.json");
        JsonObject enUs = json("/assets/workling/lang/en_us.json");
        // The run stops here, since the loop below reads all three objects.
        if (sounds == null || ptBr == null || enUs == null) {
            helper.fail("sounds.json / pt_br / en_us missing");
            return;
        }
        for (String name : SOUNDS) {
            if (!AllSoundEvents.ALL.containsKey(Workling.asResource(name)))
                problems.add(name + " not registered");
            if (!sounds.has(name))
                problems.add(name + " not in sounds.json");
            // Only whether the file exists is checked. Try-with-resources closes the stream again.
            try (InputStream ogg = TestRelease028Beta12SpeederFx.class.getResourceAsStream(
                    "/assets/workling/sounds/" + name + ".ogg")) {
                if (ogg == null) problems.add(name + ".ogg missing");
            } catch (Exception e) {
                problems.add(name + ".ogg unreadable");
            }
            // Subtitle keys follow the form workling.subtitle.<sound name>.
            String key = "workling.subtitle." + name;
            if (!ptBr.has(key)) problems.add(key + " missing in pt_br");
            if (!enUs.has(key)) problems.add(key + " missing in en_us");
        }
        finish(helper, problems);
    }

    /** The run gain and pitch climb with the speed; the idle hum is only
     *  heard at low speed. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void engineSoundFollowsTheSpeed(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The idle is heard standing still and is gone once moving.
        if (JumpspeederRideFx.idleVolume(0) != 0.6f
                || JumpspeederRideFx.idleVolume(0.3f) != 0
                || JumpspeederRideFx.idleVolume(1) != 0)
            problems.add("idle volume " + JumpspeederRideFx.idleVolume(0) + " / "
                    + JumpspeederRideFx.idleVolume(0.3f));
        // The engine note rises with the speed.
        if (JumpspeederRideFx.runVolume(0) != 0
                || Math.abs(JumpspeederRideFx.runVolume(1) - 1) > 1e-5)
            problems.add("run volume " + JumpspeederRideFx.runVolume(0) + " / "
                    + JumpspeederRideFx.runVolume(1));
        // Pitch runs from 0.85 to 1.35. The 1e-5 tolerance absorbs float rounding.
        if (Math.abs(JumpspeederRideFx.runPitch(0) - 0.85f) > 1e-5
                || Math.abs(JumpspeederRideFx.runPitch(1) - 1.35f) > 1e-5)
            problems.add("run pitch " + JumpspeederRideFx.runPitch(0) + " / "
                    + JumpspeederRideFx.runPitch(1));
        // Neither volume nor pitch falls anywhere along the way.
        float lastVolume = -1;
        float lastPitch = -1;
        for (int i = 0; i <= 20; i++) {
            float share = i / 20f;
            if (JumpspeederRideFx.runVolume(share) < lastVolume - 1e-6
                    || JumpspeederRideFx.runPitch(share) < lastPitch - 1e-6)
                problems.add("not rising at " + share);
            lastVolume = JumpspeederRideFx.runVolume(share);
            lastPitch = JumpspeederRideFx.runPitch(share);
        }
        finish(helper, problems);
    }

    /** Nobody at the controls: the engine is off. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void engineOffWithoutPilot(WorklingGameTestHelper helper) {
        Vec3 at = helper.absoluteVec(new Vec3(4.5, 2, 4.5));
        Jumpspeeder speeder = Jumpspeeder.create(helper.getLevel(), at, -90);
        helper.getLevel().addFreshEntity(speeder);
        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        ItemStack tank = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(JetpackEngine.STEAM.fuel(), 10000));
        speeder.gear.setItem(Jumpspeeder.tankSlot(0), tank);
        // Fuelled, but no one aboard: the engine must be off.
        JumpspeederRideFx.Engine engine = JumpspeederRideFx.engine(speeder);
        speeder.discard();
        if (engine != JumpspeederRideFx.Engine.OFF)
            helper.fail("engine " + engine + " without a pilot");
        else helper.succeed();
    }

    /** The mirror option exists, and the mirror picture stays within its size
     *  at every GUI scale. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void mirrorsSetup(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The option is looked up by its config name.
        if (!"showJumpspeederMirrors".equals(AllConfigs.client().showJumpspeederMirrors.getName()))
            problems.add("mirror option missing");
        // Every GUI scale from 1 to 6 must give a picture no larger than 224x56. The width must be
        // even so it splits into two equal halves.
        for (int scale = 1; scale <= 6; scale++) {
            int w = JumpspeederRideFx.targetWidth(scale);
            int h = JumpspeederRideFx.targetHeight(scale);
            if (w > 224 || h > 56
                    || w <= 0 || h <= 0)
                problems.add("target " + w + "x" + h + " at scale " + scale);
            if (w % 2 != 0)
                problems.add("target width " + w + " not split evenly");
        }
        // The vertical field of view for the picture at GUI scale 3 stays sensible.
        float fov = JumpspeederRideFx.verticalFov((float) JumpspeederRideFx.targetWidth(3)
                / JumpspeederRideFx.targetHeight(3));
        if (fov < 25 || fov > 45) problems.add("vertical fov " + fov);
        finish(helper, problems);
    }
}
