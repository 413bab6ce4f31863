// Stand-in for JEI's mezz.jei.api.JeiPlugin: marks a mod's JEI plugin, which JEI finds and starts; only what workling
// uses.
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
