/*
 * Lists the package styles, which is only cardboard, and derives each style's item id from its
 * type.
 */
package mod.workling.content.logistics.box;

import java.util.List;

/**
 * The looks a package comes in; each has its own item.
 */
public class PackageStyles {

    public static final List<PackageStyle> STYLES = List.of(new PackageStyle("cardboard"));

    /** A package look, registered as {@code <type>_package}. */
    public record PackageStyle(String type) {

        public String itemId() {
            return type + "_package";
        }
    }
}
