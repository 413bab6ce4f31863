/*
 * Lists the sixteen trim colours; id gives each as its lowercase name, so LIGHT_BLUE becomes
 * light_blue.
 */
package mod.workling.content.kinetics.belt;

import java.util.Locale;

/**
 * The coloured trims a mechanical belt can have; each has its own belt connector item.
 */
public enum BeltTrim {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
