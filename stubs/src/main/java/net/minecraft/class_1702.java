package net.minecraft;

/** Stand-in for Minecraft's HungerManager (class_1702): food level 0..20 and the hidden saturation. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    /** getFoodLevel. */
    public int method_7586() { return foodLevel; }

    /** setFoodLevel. */
    public void method_7580(int food) { this.foodLevel = Math.max(0, Math.min(20, food)); }

    /** getSaturationLevel. */
    public float method_7589() { return saturationLevel; }

    /** setSaturationLevel (never above the food level, as in the game). */
    public void method_7581(float saturation) { this.saturationLevel = Math.max(0f, Math.min(foodLevel, saturation)); }
}
