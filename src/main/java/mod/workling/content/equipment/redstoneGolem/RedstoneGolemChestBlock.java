package mod.workling.content.equipment.redstoneGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

/**
 * The stocker golem's home chest.
 */
public class RedstoneGolemChestBlock extends AndesiteGolemChestBlock {

    public RedstoneGolemChestBlock(Properties properties) {
        super(properties);
    }
}
