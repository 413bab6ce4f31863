// Stand-in for Minecraft's net.minecraft.world.food.FoodData: a player's hunger, only what workling calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** Whether the player is hungry at all. */
    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, 20);
        saturationLevel = Math.clamp(saturationLevel + food.saturation(), 0, foodLevel);
    }
}
