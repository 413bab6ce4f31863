/*
 * A runtime-retained method annotation naming a test's template, its tick limit and an optional
 * spacing from other tests.
 */
package mod.workling.infrastructure.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A game test: a public static method of a {@link GameTestGroup} class that takes a {@link WorklingGameTestHelper}.
 * It runs on its own copy of the template, a structure of the mod's data, and fails unless it succeeds within
 * timeoutTicks; isolatedRange keeps the other tests at least that many blocks further away.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {

    String template();

    int timeoutTicks();

    /**
     * The default 0 asks for no spacing beyond the usual.
     */
    int isolatedRange() default 0;
}
