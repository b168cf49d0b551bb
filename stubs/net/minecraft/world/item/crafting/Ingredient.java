// Stand-in for Minecraft's Ingredient: only the empty ingredient is used.
package net.minecraft.world.item.crafting;

public final class Ingredient {
    public static final Ingredient f_43901_ = new Ingredient();

    private Ingredient() {
    }
}
