package mod.workling.foundation.data;

import com.tterrag.registrate.AbstractRegistrate;

/**
 * The mod's Registrate: every block, item and entity of the All* classes is registered through it.
 */
public class WorklingRegistrate extends AbstractRegistrate<WorklingRegistrate> {

    protected WorklingRegistrate(String modid) {
        super(modid);
    }

    public static WorklingRegistrate create(String modid) {
        return new WorklingRegistrate(modid);
    }
}
