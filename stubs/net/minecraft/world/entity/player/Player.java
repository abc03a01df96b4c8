// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;

    public Player(Level level) {
        // Passes no entity type, where the real Player passes the player type.
        super(null, level);
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
}
