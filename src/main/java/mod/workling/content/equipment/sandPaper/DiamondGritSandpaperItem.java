/*
 * Subclasses SandPaperItem without any change, so it behaves exactly as sand paper.
 */
package mod.workling.content.equipment.sandPaper;

/**
 * Sand paper made with diamond grit.
 */
public class DiamondGritSandpaperItem extends SandPaperItem {

    public DiamondGritSandpaperItem(Properties properties) {
        super(properties);
    }
}
