/*
 * Holds the build's version string and source commit id as mutable public static fields.
 */
package mod.workling;

public class WorklingBuildInfo {
    public static String VERSION = "0.2.28+mc26.3";
    public static String GIT_COMMIT = "12b034d215ffdda046392cbda28e6df4c8cbb956-modified";
}
