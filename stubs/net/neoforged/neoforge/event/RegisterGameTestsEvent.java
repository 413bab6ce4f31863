// Stand-in for NeoForge's net.neoforged.neoforge.event.RegisterGameTestsEvent: fired on the mod bus; each test
// registered here is run by the game-test server. Only what workling calls.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final List<Test> tests;

    /** The registered tests go into the list. */
    public RegisterGameTestsEvent(List<Test> tests) {
        this.tests = tests;
    }

    /**
     * A test run on its own copy of the structure, failed unless it succeeds within maxTicks; padding keeps the other
     * tests at least that many blocks further away.
     */
    public void registerTest(Identifier name, Identifier structure, int maxTicks, int padding, Consumer<GameTestHelper> function) {
        tests.add(new Test(name, structure, maxTicks, padding, function));
    }

    public record Test(Identifier name, Identifier structure, int maxTicks, int padding, Consumer<GameTestHelper> function) {}
}
