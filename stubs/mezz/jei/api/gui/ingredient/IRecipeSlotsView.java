// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView: the slots JEI laid a shown recipe out in; workling
// reads none of them.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
