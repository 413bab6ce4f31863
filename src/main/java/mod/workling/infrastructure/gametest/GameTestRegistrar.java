/*
 * Finds every class that the loader's scan saw carrying GameTestGroup, loads it, and registers
 * each of its public static GameTest methods with the event, in method-name order. Each registered
 * test, when run, wraps the game's helper in a WorklingGameTestHelper and invokes the method
 * reflectively. An unchecked exception from the test passes through unchanged, so the framework
 * reports the test's own failure. A checked exception is wrapped in IllegalStateException.
 */
package mod.workling.infrastructure.gametest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import mod.workling.Workling;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforgespi.language.ModFileScanData;

import org.objectweb.asm.Type;

/**
 * Hands the game each {@link GameTest} method of the mod's {@link GameTestGroup} classes, as found by the loader's
 * scan, named workling:path/class.method (in lower case), on its template workling:template.
 */
public class GameTestRegistrar {

    public static void register(RegisterGameTestsEvent event) {
        // The scan records annotations as ASM types, not loaded classes, so the match is made on
        // the annotation's ASM type.
        Type group = Type.getType(GameTestGroup.class);
        for (ModFileScanData scan : ModList.get().getAllScanData())
            for (ModFileScanData.AnnotationData found : scan.getAnnotations())
                if (found.annotationType().equals(group))
                    registerGroup(event, load(found.clazz().getClassName()));
    }

    private static Class<?> load(String name) {
        try {
            // Passing false loads the class without initialising it, so its static initialisers
            // run only when a test method is first invoked.
            return Class.forName(name, false, GameTestRegistrar.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void registerGroup(RegisterGameTestsEvent event, Class<?> tests) {
        // For a path of "pumps" on a class named TestFoo, this gives "pumps/testfoo".
        String path = tests.getAnnotation(GameTestGroup.class).path() + "/" + tests.getSimpleName().toLowerCase(Locale.ROOT);
        // getMethods yields only public methods, inherited ones included, in no fixed order;
        // sorting by name makes the registration order the same on every run.
        for (Method method : Arrays.stream(tests.getMethods()).sorted(Comparator.comparing(Method::getName)).toList()) {
            GameTest test = method.getAnnotation(GameTest.class);
            // Instance methods are skipped because run invokes with a null receiver.
            if (test == null || !Modifier.isStatic(method.getModifiers()))
                continue;
            Identifier name = Workling.asResource(path + "." + method.getName().toLowerCase(Locale.ROOT));
            event.registerTest(name, Workling.asResource(test.template()), test.timeoutTicks(), test.isolatedRange(),
                    helper -> run(method, new WorklingGameTestHelper(helper)));
        }
    }

    private static void run(Method method, WorklingGameTestHelper helper) {
        try {
            // The method must take a single parameter that accepts the helper. Otherwise invoke
            // throws IllegalArgumentException, which is not caught here and so reaches the
            // framework.
            method.invoke(null, helper);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so a failure the test throws surfaces as itself
            // rather than as an InvocationTargetException.
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        }
    }
}
