// Stand-in for JEI's mezz.jei.api.registration.IRecipeCategoryRegistration: where a plugin adds its recipe
// categories; only what workling calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {

    void addRecipeCategories(IRecipeCategory<?>... categories);
}
