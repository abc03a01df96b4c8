/*
 * Keeps a player's overworld state apart from the dream levels. Three player attachments are
 * registered: the saved overworld inventory, the saved overworld stats, and the dream flags.
 * swapInventories takes the origin and target level keys. When leaving the overworld it snapshots
 * the inventory, when entering a dream it empties the inventory, and when returning to the
 * overworld it restores the snapshot. It then calls syncPlayer, which saves or restores health,
 * food, experience and hotbar slot in the same way, queues a reward for a won dream and grants
 * queued rewards on return.
 */
package net.dorvario.dreamdimensions.dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber(modid = "dreamdimensions")
public class Inventory {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "dreamdimensions");

    /**
     * copyOnDeath carries the stored list to the respawned player, so items saved before entering
     * a dream are kept if the player dies there.
     */
    public static final Supplier<AttachmentType<List<ItemStack>>> OVERWORLD_INVENTORY =
            ATTACHMENT_TYPES.register("overworld_inventory", () -> AttachmentType.builder(() -> new ArrayList<ItemStack>())
                    .serialize(ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items"))
                    .copyOnDeath()
                    .build()
            );

    /**
     * The stats are nested inside this tag under the key string Level.OVERWORLD.toString(), not
     * stored at its top level.
     */
    public static final Supplier<AttachmentType<CompoundTag>> OVERWORLD_STATS =
            ATTACHMENT_TYPES.register("overworld_stats", () -> AttachmentType.builder(CompoundTag::new)
                    .serialize(CompoundTag.CODEC.fieldOf("data"))
                    .copyOnDeath()
                    .build()
            );

    /**
     * Without copyOnDeath, the respawned player starts with a fresh, empty DreamFlags.
     */
    public static final Supplier<AttachmentType<DreamFlags>> DREAM_FLAGS =
            ATTACHMENT_TYPES.register("dream_flags", () -> AttachmentType.builder(DreamFlags::new)
                    .serialize(DreamFlags.CODEC.fieldOf("flags"))
                    .build()
            );

    public static void swapInventories(ServerPlayer player, ResourceKey<Level> originDimension, ResourceKey<Level> targetDimension) {
        // The snapshot is taken whenever the origin is the overworld, before any clearing. It
        // copies every slot, empty ones included, so items return to their exact slot positions.
        if (originDimension.equals(Level.OVERWORLD)) {
            List<ItemStack> currentInventory = new ArrayList<>();
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                currentInventory.add(player.getInventory().getItem(i).copy());
            }
            player.setData(OVERWORLD_INVENTORY.get(), currentInventory);
        }

        // The dream check comes first, so travel from one dream to another clears the inventory
        // again and never restores the snapshot.
        if (Dimension.isDreamDimension(targetDimension)) {
            player.getInventory().clearContent();

            if (targetDimension.equals(Dimension.ORANGE_DIMENSION)) {
                ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
                // Removing the max damage component makes the pickaxe undamageable, so it never
                // breaks.
                pickaxe.remove(DataComponents.MAX_DAMAGE);
                player.getInventory().add(pickaxe);
            }

        } else if (targetDimension.equals(Level.OVERWORLD)) {
            // If nothing was ever saved, the attachment default is an empty list and the player
            // comes back with an empty inventory.
            List<ItemStack> savedInventory = player.getData(OVERWORLD_INVENTORY.get());
            int invSize = player.getInventory().getContainerSize();
            player.getInventory().clearContent();

            // Math.min keeps the loop inside both bounds if the saved list and the current
            // container differ in size.
            for (int i = 0; i < Math.min(savedInventory.size(), invSize); i++) {
                player.getInventory().setItem(i, savedInventory.get(i).copy());
            }
        }

        syncPlayer(player, originDimension, targetDimension);
    }


    private static void syncPlayer(ServerPlayer player, ResourceKey<Level> originDimension, ResourceKey<Level> targetDimension) {
        // Pushes the changed slots to the client before the stat changes below.
        player.containerMenu.broadcastChanges();
        player.getInventory().setChanged();

        CompoundTag stats = player.getData(OVERWORLD_STATS.get());
        String overworldKey = Level.OVERWORLD.toString();
        // getCompoundOrEmpty can return a new tag that is not attached to stats, which is why the
        // dream branch puts it back explicitly.
        CompoundTag overworldStats = stats.getCompoundOrEmpty(overworldKey);

        CompoundTag persistentData = player.getPersistentData();

        if (Dimension.isDreamDimension(originDimension)) {
            // A won dream is queued only once, because the flag is cleared as soon as it is read.
            if (persistentData.getBoolean("BeatTheDream").orElse(false)) {
                persistentData.putBoolean("BeatTheDream", false);

                ListTag rewardsList;
                if (persistentData.contains("PendingDreamRewards")) {
                    rewardsList = (ListTag) persistentData.get("PendingDreamRewards");
                } else {
                    rewardsList = new ListTag();
                }

                // Stores the full identifier, for example "dreamdimensions:red_dimension", which
                // the overworld branch later parses back into a key.
                rewardsList.add(StringTag.valueOf(originDimension.identifier().toString()));
                persistentData.put("PendingDreamRewards", rewardsList);
            }
        }

        if (Dimension.isDreamDimension(targetDimension)) {
            // Stats are saved only when coming from the overworld, so travel between dreams does
            // not overwrite them with the reset values below.
            if (originDimension.equals(Level.OVERWORLD)) {
                overworldStats.putFloat("stored_health", player.getHealth());
                overworldStats.putInt("stored_food", player.getFoodData().getFoodLevel());
                overworldStats.putInt("stored_xp_level", player.experienceLevel);
                overworldStats.putFloat("stored_xp_progress", player.experienceProgress);
                overworldStats.putInt("stored_total_xp", player.totalExperience);
                overworldStats.putInt("stored_hotbar_slot", player.getInventory().getSelectedSlot());

                stats.put(overworldKey, overworldStats);
            }

            // Every dream starts from full health, a food level of 20, zero experience and hotbar
            // slot 0.
            player.setHealth(player.getMaxHealth());
            player.getFoodData().setFoodLevel(20);
            player.experienceLevel = 0;
            player.experienceProgress = 0;
            player.totalExperience = 0;
            player.getInventory().setSelectedSlot(0);

        } else if (targetDimension.equals(Level.OVERWORLD)) {
            // Missing values fall back to defaults, for example 20 health and level 0, when no
            // stats were saved.
            player.setHealth(overworldStats.getFloat("stored_health").orElse(20f));
            player.getFoodData().setFoodLevel(overworldStats.getInt("stored_food").orElse(20));
            player.experienceLevel = overworldStats.getInt("stored_xp_level").orElse(0);
            player.experienceProgress = overworldStats.getFloat("stored_xp_progress").orElse(0f);
            player.totalExperience = overworldStats.getInt("stored_total_xp").orElse(0);
            player.getInventory().setSelectedSlot(overworldStats.getInt("stored_hotbar_slot").orElse(0));

            if (persistentData.contains("PendingDreamRewards")) {
                ListTag rewardsList = (ListTag) persistentData.get("PendingDreamRewards");
                for (int i = 0; i < rewardsList.size(); i++) {
                    String dimString = rewardsList.getString(i).orElse("");
                    // Entries that are not strings read as empty and are skipped.
                    if (!dimString.isEmpty()) {
                        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimString));

                        Item reward = Dimension.getCrystal(dimKey).get();
                        if (reward != null) {
                            player.getInventory().add(new ItemStack(reward));
                        }
                    }
                }
                // The whole list is removed once processed, so each queued reward is granted only
                // once.
                persistentData.remove("PendingDreamRewards");
            }
        }

        // Writes the possibly updated stats tag back to the attachment after either branch has
        // changed it.
        player.setData(OVERWORLD_STATS.get(), stats);
        // Direct field assignments to experience are not sent to the client by themselves, so this
        // packet refreshes the client's experience bar.
        player.connection.send(new ClientboundSetExperiencePacket(player.experienceProgress, player.totalExperience, player.experienceLevel));
    }

}
