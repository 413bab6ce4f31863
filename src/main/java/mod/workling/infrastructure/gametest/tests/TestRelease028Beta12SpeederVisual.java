/*
 * Checks that the jumpspeeder chassis item model, read as JSON from the classpath, sets gui_light
 * to side, and fails the game test if the file is absent or the value differs.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

@GameTestGroup(path = "regressions")
public class TestRelease028Beta12SpeederVisual {

    /**
     * Reads a classpath resource as a JSON object, returning null when the resource is absent or
     * when reading or parsing fails for any reason, such as a top-level array; the stream is
     * closed either way.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease028Beta12SpeederVisual.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    // The chassis item model must use gui_light side.
    @GameTest(template = "empty_platform", timeoutTicks = 10)
    public static void speederChassisItemSideLit(WorklingGameTestHelper helper) {
        JsonObject model = json("/assets/workling/models/item/jumpspeeder_chassis.json");
        if (model == null) {
            helper.fail("no jumpspeeder_chassis item model");
            return;
        }
        // A missing key and a wrong value both fail the test, each with the same message.
        if (!model.has("gui_light") || !"side".equals(model.get("gui_light").getAsString())) {
            helper.fail("jumpspeeder_chassis not side lit");
            return;
        }
        helper.succeed();
    }
}
