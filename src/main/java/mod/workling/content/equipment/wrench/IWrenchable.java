package mod.workling.content.equipment.wrench;

/**
 * A block the wrench works on.
 */
public interface IWrenchable {
}
