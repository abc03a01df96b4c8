package net.dorvario.dreamdimensions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.dorvario.dreamdimensions.dimension.Achievements;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.DreamFlags;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.dimension.Teleporter;
import net.dorvario.dreamdimensions.thing.AmuletItem;
import net.dorvario.dreamdimensions.thing.Effect;
import net.dorvario.dreamdimensions.worldgen.jigsaw.MallJigsawSystem;
import net.dorvario.dreamdimensions.worldgen.jigsaw.PoolJigsawSystem;

@EventBusSubscriber(modid = "dreamdimensions")
public class Event {
    // For pool dimension
    private static final double POOL_GENERATE_DISTANCE = 80;
    /**
     * Radius for closerThan, which is strict and compares squared distance: the player must be
     * under 80 blocks away (squared 6400).
     */
    private static final double MALL_GENERATE_DISTANCE = 80;
    /**
     * Using the PlayerTickEvent for two purposes:
     * <ol>
     * <li>Before performing the heavy jigsaw generation, check if there is a nearby unactivated connector that needs to be generated.</li>
     * <li>Any logic relating to obtaining an achievement that requires checking if the player's state has changed after the tick.</li>
     * </ol>
     *
     * @param event The PlayerTickEvent.Post holding the ticking player.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are handled, so generation and achievements never run on the client.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Clear the amulet effects once the player is no longer holding an amulet
            if (!serverPlayer.level().isClientSide() && serverPlayer.hasEffect(MobEffects.SPEED)) {
                ItemStack mainHand = serverPlayer.getMainHandItem();
                ItemStack offHand = serverPlayer.getOffhandItem();
                boolean isHoldingAmulet = mainHand.getItem() instanceof AmuletItem || offHand.getItem() instanceof AmuletItem;

                if (!isHoldingAmulet) {
                    AmuletItem.clearAmuletEffects(serverPlayer);
                }
            }

            // Handle pool jigsaw generations
            if (serverPlayer.level().dimension().equals(Dimension.PURPLE_DIMENSION)) {
                // Check active connectors every 20 ticks.
                if (serverPlayer.tickCount % 20 != 0) return;

                ServerLevel level = serverPlayer.level();

                // The early return above only skips the sections below on off-ticks, and those
                // sections need other dimensions anyway.
                for (PoolJigsawSystem.PendingGeneration pending : PoolJigsawSystem.ACTIVE_CONNECTORS) {
                    List<PoolJigsawSystem.ConnectorInfo> parentConns = PoolJigsawSystem.getConnectors(pending.parentId());
                    // An entry whose parent has no registered connectors stays in the list and is
                    // checked again every 20 ticks.
                    if (parentConns.isEmpty()) continue;

                    // The connector's template position is rotated about the template origin, then
                    // shifted by the parent's origin to give its world position.
                    BlockPos stairWorldPos = ((StructureTemplate.transform(parentConns.get(pending.exitIdx()).pos(), Mirror.NONE, pending.parentRotation(), BlockPos.ZERO)).offset(pending.parentOrigin()));
                    if (serverPlayer.blockPosition().closerThan(stairWorldPos, POOL_GENERATE_DISTANCE)) {
                        // The pending entry is removed before anything is placed, so a failed
                        // placement below is never retried for this connector.
                        PoolJigsawSystem.ACTIVE_CONNECTORS.remove(pending);

                        // Pick the Hallway
                        Identifier hallId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_simple_hallway");
                        // Define every room possibility
                        Identifier poolId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_big_pool_room");
                        Identifier tallId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_tall_room");
                        Identifier strcId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_staircase_room");
                        Identifier juncId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_junction_room");

                        // Dynamically grab connectors from registered blueprints so we can pick one at random
                        List<PoolJigsawSystem.ConnectorInfo> hallConns = PoolJigsawSystem.getConnectors(hallId);
                        // nextInt throws if the hallway blueprint has no connectors, so it must
                        // register at least one.
                        int randomHallEntry = level.getRandom().nextInt(hallConns.size());

                        // Place the hallway between the original pending source and a randomly chosen room
                        PoolJigsawSystem.PlacementResult hallRes =
                                PoolJigsawSystem.placeConnectedChild(level, pending.parentId(),
                                        pending.parentOrigin(), pending.parentRotation(), hallId,
                                        pending.exitIdx(), randomHallEntry);

                        // A null result means the hallway was not placed, so no room follows.
                        if (hallRes != null) {
                            // Pick one of the 4 rooms based on spawn chance
                            float chance = level.getRandom().nextFloat();
                            Identifier nextRoom;
                            // Room odds: pool 30%, tall 20%, junction 20%, staircase 30%.
                            if (chance < 0.3f) {
                                nextRoom = poolId;
                            } else if (chance < 0.5f) {
                                nextRoom = tallId;
                            } else if (chance < 0.7f) {
                                nextRoom = juncId;
                            } else {
                                nextRoom = strcId;
                            }
                            // Dynamically grab the room's entrance connector index from blueprint registry mapping
                            List<PoolJigsawSystem.ConnectorInfo> roomConns = PoolJigsawSystem.getConnectors(nextRoom);

                            int hallExit = 0;
                            // If the hallway has two entrances, exit through the one opposite to the entrance used
                            if (hallConns.size() > 1) { // 2 entrances
                                // With two connectors this picks the other one (0↔1). Any entry
                                // other than 0 exits through 0. With a single connector, entry and
                                // exit are both 0.
                                hallExit = (randomHallEntry == 0) ? 1 : 0;
                            }

                            // The chosen room must also have at least one connector, or nextInt
                            // throws.
                            int randomRoomEntry = level.getRandom().nextInt(roomConns.size());

                            PoolJigsawSystem.placeConnectedChild(level, hallId,
                                    hallRes.origin(), hallRes.rotation(),
                                    nextRoom, hallExit, randomRoomEntry);
                        }
                    }
                }
            }

            // Handle mall room jigsaw generations
            if (serverPlayer.level().dimension().equals(Dimension.MAGENTA_DIMENSION)) {
                // Check active connectors every 20 ticks.
                if (serverPlayer.tickCount % 20 != 0) return;

                ServerLevel level = serverPlayer.level();

                for (MallJigsawSystem.PendingGeneration pending : MallJigsawSystem.ACTIVE_CONNECTORS) {
                    // First, compute the world coordinates of the parent exit stair block (which is the trigger connector)
                    List<MallJigsawSystem.ConnectorInfo> parentConns = MallJigsawSystem.getConnectors(pending.parentId());
                    if (parentConns.isEmpty()) continue;

                    BlockPos stairWorldPos = StructureTemplate
                            .transform(parentConns.get(pending.exitIdx()).pos(), Mirror.NONE, pending.parentRotation(), BlockPos.ZERO)
                            .offset(pending.parentOrigin());

                    if (serverPlayer.blockPosition().closerThan(stairWorldPos, MALL_GENERATE_DISTANCE)) {
                        // Trigger generation!
                        MallJigsawSystem.ACTIVE_CONNECTORS.remove(pending);

                        // Define possible blueprint paths
                        Identifier mallId = Identifier.fromNamespaceAndPath("dreamdimensions", "mall_level");
                        Identifier facadeBlackId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_black");
                        Identifier facadeLightBlueId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_light_blue");
                        Identifier facadeLimeId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_lime");
                        Identifier facadeMagentaId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_magenta");
                        Identifier facadeOrangeId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_orange");
                        Identifier backroomBlackId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_black");
                        Identifier backroomLightBlueId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_light_blue");
                        Identifier backroomLimeId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_lime");
                        Identifier backroomMagentaId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_magenta");
                        Identifier backroomOrangeId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_orange");
                        Identifier interMallId = Identifier.fromNamespaceAndPath("dreamdimensions", "inter_mall");

                        // Pending connectors whose parent is neither mall_level nor inter_mall are
                        // removed above but place nothing.
                        if (pending.parentId().equals(mallId)) {
                            // We walked out of a mall stair! Sequence 1: Facade -> Backroom

                            // Pick a random facade to place first
                            float chance = level.getRandom().nextFloat();
                            Identifier randomFacadeId;
                            // Each of the five facades has a 20% chance.
                            if (chance < 0.2) randomFacadeId = facadeBlackId;
                            else if (chance < 0.4) randomFacadeId = facadeLightBlueId;
                            else if (chance < 0.6) randomFacadeId = facadeLimeId;
                            else if (chance < 0.8) randomFacadeId = facadeMagentaId;
                            else randomFacadeId = facadeOrangeId;

                            // Place a random facade connected directly to the mall exit we just walked out of
                            MallJigsawSystem.PlacementResult facadeRes = MallJigsawSystem.placeConnectedChild(
                                    level, pending.parentId(), pending.parentOrigin(), pending.parentRotation(),
                                    randomFacadeId, pending.exitIdx(), 1, pending.exitIdx()
                            );

                            // Leaving a mall enters the facade at connector 1 and the backroom
                            // hangs off connector 0. The inter_mall branch does the reverse: enter
                            // at 0, mall at 1.
                            if (facadeRes != null) {
                                // Pick a random backroom connected to the facade's back (entrance at index 0)
                                chance = level.getRandom().nextFloat();
                                Identifier randomBackroomId;
                                // Backroom odds: black, light blue, lime and magenta 22% each,
                                // orange 6%, inter_mall 6%.
                                if (chance < 0.22) randomBackroomId = backroomBlackId;
                                else if (chance < 0.44) randomBackroomId = backroomLightBlueId;
                                else if (chance < 0.66) randomBackroomId = backroomLimeId;
                                else if (chance < 0.88) randomBackroomId = backroomMagentaId;
                                else if (chance < 0.94) randomBackroomId = backroomOrangeId;
                                else randomBackroomId = interMallId;

                                // The last argument is the same mall exit index on every placement
                                // in this chain. In the inter_mall branch the pending entry's
                                // originatingMallExitIdx() fills this position.
                                MallJigsawSystem.PlacementResult backroomRes = MallJigsawSystem.placeConnectedChild(
                                        level, randomFacadeId, facadeRes.origin(), facadeRes.rotation(),
                                        randomBackroomId, 0, 0, pending.exitIdx()
                                );

                                // Fall back to the lime backroom if the chosen backroom could not be placed
                                if (backroomRes == null) {
                                    // The fallback's result is not checked. If lime also fails,
                                    // the facade stays without a backroom.
                                    MallJigsawSystem.placeConnectedChild(
                                            level, randomFacadeId, facadeRes.origin(), facadeRes.rotation(),
                                            backroomLimeId, 0, 0, pending.exitIdx()
                                    );
                                }
                            }
                        } else if (pending.parentId().equals(interMallId)) {
                            // We walked out of an inter_mall transition block! Sequence 2: Random Facade -> Mall

                            // Pick a random facade to place
                            float chance = level.getRandom().nextFloat();
                            Identifier randomFacadeId;
                            if (chance < 0.2) randomFacadeId = facadeBlackId;
                            else if (chance < 0.4) randomFacadeId = facadeLightBlueId;
                            else if (chance < 0.6) randomFacadeId = facadeLimeId;
                            else if (chance < 0.8) randomFacadeId = facadeMagentaId;
                            else randomFacadeId = facadeOrangeId;

                            // Place a random facade connected to the inter_mall exit we walked out of
                            MallJigsawSystem.PlacementResult facadeRes = MallJigsawSystem.placeConnectedChild(
                                    level, pending.parentId(), pending.parentOrigin(), pending.parentRotation(),
                                    randomFacadeId, pending.exitIdx(), 0, pending.originatingMallExitIdx()
                            );

                            if (facadeRes != null) {
                                // Calculate the starting mall connector index we walked from
                                int startMallIdx = pending.originatingMallExitIdx();
                                // Calculate the entrance index on the other side (e.g. 0->3, 1->4, 2->5)
                                int mirrorEntranceIdx = (startMallIdx < 3) ? startMallIdx + 3 : startMallIdx - 3;

                                // Place a mall level connected to the facade's front (entrance at index 1)
                                MallJigsawSystem.PlacementResult mallRes = MallJigsawSystem.placeConnectedChild(
                                        level, randomFacadeId, facadeRes.origin(), facadeRes.rotation(),
                                        mallId, 1, mirrorEntranceIdx, pending.originatingMallExitIdx()
                                );

                                if (mallRes != null) {
                                    // Place the mall stack at the newly placed mall
                                    Teleporter.placeMallStack(level, mallRes.origin(), mallRes.rotation());
                                } else {
                                    // Mall placement failed; clear the facade's stair blocks to clean up.
                                    BlockPos facadeStairPos = MallJigsawSystem.getConnectorWorldPos(facadeRes.origin(), facadeRes.rotation(), randomFacadeId, 1);
                                    // A null position means connector 1 could not be resolved, so
                                    // no blocks are cleared.
                                    if (facadeStairPos != null) {
                                        // Flag 3 both notifies neighbours and sends the change to
                                        // clients.
                                        level.setBlock(facadeStairPos, Blocks.AIR.defaultBlockState(), 3);
                                        // Also clear the other stair block
                                        List<MallJigsawSystem.ConnectorInfo> facadeConns = MallJigsawSystem.getConnectors(randomFacadeId);
                                        if (facadeConns.size() > 1) {
                                            // The connector's template facing is turned by the
                                            // facade's rotation to get a world direction. The
                                            // block one step further that way is cleared as the
                                            // adjoining stair.
                                            Direction facadeExitFacing = facadeRes.rotation().rotate(facadeConns.get(1).facing());
                                            BlockPos existingMallStairPos = facadeStairPos.relative(facadeExitFacing);
                                            level.setBlock(existingMallStairPos, Blocks.AIR.defaultBlockState(), 3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Enter the dream house when standing on the cozy house teleport cobblestone (yellow dimension)
            if (serverPlayer.level().dimension().equals(Dimension.YELLOW_DIMENSION) &&
                    serverPlayer.level().getBlockState(serverPlayer.blockPosition().below()).
                            is(net.dorvario.dreamdimensions.thing.Block.COZY_HOUSE_TELEPORT_COBBLESTONE.get())) {
                // Unlike the jigsaw sections, this check runs every tick, not every 20.
                Teleporter.enterDreamHouse(serverPlayer);
            }

            // Achievements
            if (serverPlayer.level().dimension().equals(Level.OVERWORLD)) {
                // Adventure Achievements
                DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
                // Walked Far from Bed
                if (!dreamFlags.hasFlag(DreamFlags.DreamType.WALKED_FAR)) {
                    // There is no respawn config when no spawn point is set, so the check is
                    // skipped.
                    ServerPlayer.RespawnConfig respawnConfig = serverPlayer.getRespawnConfig();
                    if (respawnConfig != null) {
                        BlockPos bedPos = respawnConfig.respawnData().pos();
                        if (bedPos != null) {
                            double distanceSq = serverPlayer.distanceToSqr(bedPos.getX(), bedPos.getY(), bedPos.getZ());
                            // 250000 is 500 squared, so this fires at 500 blocks or more from the
                            // respawn position. The distance is measured to the block's corner,
                            // not its centre.
                            if (distanceSq >= 250000) {
                                dreamFlags.raiseFlag(DreamFlags.DreamType.WALKED_FAR);
                                // The flag is raised before triggering, so the hasFlag guard stops
                                // this from firing again on later ticks.
                                serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                                Achievements.WALKED_FAR_FROM_BED.get().trigger(serverPlayer);
                            }
                        }
                    }
                }

                // Ran Out of Air
                if (!dreamFlags.hasFlag(DreamFlags.DreamType.RAN_OUT_OF_AIR) && serverPlayer.getAirSupply() <= 0) {
                    // An air supply at or below zero means the player has started drowning.
                    dreamFlags.raiseFlag(DreamFlags.DreamType.RAN_OUT_OF_AIR);
                    serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                    Achievements.RAN_OUT_OF_AIR.get().trigger(serverPlayer);
                }

                // Reach Clouds
                if (!dreamFlags.hasFlag(DreamFlags.DreamType.REACH_CLOUDS) && serverPlayer.getY() >= 192) {
                    dreamFlags.raiseFlag(DreamFlags.DreamType.REACH_CLOUDS);
                    serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                    Achievements.REACHED_CLOUDS.get().trigger(serverPlayer);
                }
            }
        }
    }

    /**
     * Prevents players from setting their spawnpoint in Dream Dimensions unless forced.
     *
     * @param event The PlayerSetSpawnEvent holding player information.
     */
    @SubscribeEvent
    public static void onPlayerSetSpawn(PlayerSetSpawnEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        ResourceKey<Level> currentDim = event.getEntity().level().dimension();
        if (Dimension.isDreamDimension(currentDim)) {
            // Forced spawn changes go through. Any other spawn set inside a dream dimension is
            // cancelled, so the earlier respawn point stays.
            if (!event.isForced()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Return to the Overworld when right-clicking a bed in a Dream Dimension.
     *
     * @param event The right-clicking event with essential information (Level, Player, Location, etc).
     */
    @SubscribeEvent
    public static void onRightClickBed(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        if (level.isClientSide()) return;

        // Bed's effects are only limited and active in Dream Dimensions
        ResourceKey<Level> currentId = level.dimension();
        if (!Dimension.isDreamDimension(currentId)) return;

        BlockState state = level.getBlockState(event.getPos());
        if (!(state.getBlock() instanceof BedBlock)) return;

        // Bypass Minecraft's vanilla bed behaviour
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        Teleporter.teleportToOverworld(player, true);
    }

    /**
     * Preserves and swaps player statuses for different dimensions, as well as applies or removes amulet effects.
     *
     * @param event The EntityTravelToDimensionEvent with contextual information (Entity, Destination, etc).
     */
    @SubscribeEvent
    public static void onDimensionTravel(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ResourceKey<Level> fromLevel = player.level().dimension();
            ResourceKey<Level> toLevel = event.getDimension();

            boolean involvesDream = Dimension.isDreamDimension(fromLevel) || Dimension.isDreamDimension(toLevel);
            if (involvesDream) {
                // Travel into the yellow void keeps the current inventory and skips the cyan
                // effect handling.
                if (toLevel.equals(Dimension.YELLOW_VOID_DIMENSION)) return;
                // Inventories are swapped before the cyan effects are changed.
                Inventory.swapInventories(player, fromLevel, toLevel);

                // Apply the amulet effects if they travel into the cyan dimension
                if (toLevel.equals(Dimension.CYAN_DIMENSION)) {
                    // A duration of -1 makes the effect infinite. The flags are: not ambient, no
                    // particles, icon shown.
                    player.addEffect(new MobEffectInstance(Effect.ANTI_GRAVITY, -1, 0, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.SATURATION, -1, 0, false, false, true));
                }

                // Remove those from the amulet if they leave the cyan dimension
                if (fromLevel.equals(Dimension.CYAN_DIMENSION)) {
                    AmuletItem.removeInfiniteEffect(player, Effect.ANTI_GRAVITY);
                    AmuletItem.removeInfiniteEffect(player, MobEffects.SATURATION);
                }
            }
        }
    }

    /**
     * If the player is in a Dream Dimension and is damaged, we want to make sure they don't die.
     * If enough damage is taken to drain their health, cancel the event and return to The Overworld.
     *
     * @param event The LivingIncomingDamageEvent holding incoming damage information.
     */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!Dimension.isDreamDimension(player.level().dimension())) return;

            float incomingDamage = event.getAmount();
            float currentHealth = player.getHealth();

            // Damage at or above current health is cancelled outright and the player is sent home.
            // Smaller hits apply normally. The amount is read before armor and other reductions,
            // so a hit that would have been reduced can still trigger this.
            if (incomingDamage >= currentHealth) {
                event.setCanceled(true);
                Teleporter.teleportToOverworld(player, false);
            }
        }
    }

    /**
     * Nullify fall damage if the player has the Anti-Gravity effect.
     *
     * @param event The LivingFallEvent with damage info.
     */
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.hasEffect(Effect.ANTI_GRAVITY)) {
                // Nullify the damage multiplier, the calculated fall distance, and cancel the event
                event.setDamageMultiplier(0.0F);
                event.setDistance(0.0D);
                // Zeroing both values and cancelling means no fall damage is taken.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // This runs for every player in the cyan dimension, with or without Anti-Gravity. The Pre
        // tick fires on both client and server.
        if (event.getEntity() instanceof Player player) {

            // Specify this event only works in CYAN_DIMENSION
            if (player.level().dimension().equals(Dimension.CYAN_DIMENSION)) {

                // For Anti-Gravity feature
                if (!player.onGround()) {
                    Vec3 velocity = player.getDeltaMovement();
                    double antiDrag = 1.06;

                    // Airborne velocity grows by 6% every tick on all axes. After 10 ticks in the
                    // air it is about 1.79 times the starting value.
                    player.setDeltaMovement(velocity.x * antiDrag, velocity.y * antiDrag, velocity.z * antiDrag);
                }
            }
        }
    }

    /**
     * Intercepts block breaking logic to modify speed based on conditions.
     * Changes Applied:
     * <li>In the Orange Dimension, diamonds in the player's inventory provide a speed boost when they are holding a Diamond Pickaxe without durability.</li>
     * <li>In the Cyan Dimension, all wool blocks have their breaking speed set to 40.</li>
     *
     * @param event The PlayerEvent.BreakSpeed with contextual block and player info.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Extract needed parameters, as well as define what dim they are in.
        Player player = event.getEntity();
        BlockState state = event.getState();
        ResourceKey<Level> currentDim = player.level().dimension();
        // Orange Dimension
        if (currentDim.equals(Dimension.ORANGE_DIMENSION)) {
            // Enforce player is holding diamond pickaxe
            ItemStack heldItem = player.getMainHandItem();
            if (heldItem.is(Items.DIAMOND_PICKAXE)) {
                // Only applies to pickaxes without a max damage component
                if (!heldItem.has(DataComponents.MAX_DAMAGE)) {
                    int diamonds = 0;
                    // Every slot of the player's inventory container is counted, not just the
                    // hotbar.
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (stack.is(Items.DIAMOND)) diamonds += stack.getCount();
                    }
                    // NewSpeed = OriginalMiningSpeed + (min(Number of Diamonds, 64) * speedIncreaseRate)
                    float speedIncreaseRate = 0.578125f;

                    // The boost is capped at 64 diamonds
                    float boost = Math.min(diamonds, 64) * speedIncreaseRate;
                    // With no diamonds the original speed is left untouched.
                    if (boost > 0.0f) {
                        event.setNewSpeed(event.getOriginalSpeed() + boost);
                    }
                }
            }
        }
        // Cyan Dimension
        if (currentDim.equals(Dimension.CYAN_DIMENSION)) {
            // Any wool block breaks at a fixed speed of 40
            if (state.is(BlockTags.WOOL)) {
                // This replaces the speed outright (200 / 5 = 40), so tool and enchantment effects
                // on wool are ignored here.
                event.setNewSpeed(200.0f / 5.0f);
            }
        }
    }

    /**
     * Applies a dark red fog color when the camera is underwater in the Red Dimension.
     *
     * @param event The ComputeFogColor event containing color parameters and camera info.
     */
    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        if (event.getCamera().getFluidInCamera() == FogType.WATER) {
            Minecraft mc = Minecraft.getInstance();
            // The level is null before a world is loaded, so the fog is only changed in-world.
            if (mc.level != null && mc.level.dimension().equals(Dimension.RED_DIMENSION)) {
                // Highly saturated dark red/crimson
                event.setRed(94f / 255f);
                event.setGreen(0f);
                event.setBlue(19f / 255f);
            }
        }
    }

    /**
     * Handle dream-specific achievement triggers related to terrain harvesting and mining.
     * Changes Applied:
     * <li>When harvesting a fully mature crop in the Overworld, trigger the Harvested Crop achievement.</li>
     * <li>When mining an ore without the Silk Touch enchantment in the Overworld, trigger the Mined Ore achievement.</li>
     *
     * @param event The BreakBlockEvent with player and block info.
     */
    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (event.getPlayer() instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.level().dimension().equals(Level.OVERWORLD)) return;

            DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
            BlockState state = event.getState();

            // Harvested Crop
            if (state.getBlock() instanceof CropBlock cropBlock && cropBlock.isMaxAge(state)) {
                dreamFlags.raiseFlag(DreamFlags.DreamType.HARVEST_CROP);
                serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                Achievements.HARVESTED_CROP.get().trigger(serverPlayer);
            }

            // Mined Ore
            if (state.is(Tags.Blocks.ORES)) {
                ItemStack tool = serverPlayer.getMainHandItem();

                // Retrieves the Enchantment Registry from the dynamic registry access of the level instance
                Registry<Enchantment> registry = serverPlayer.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
                // getOrThrow throws if Silk Touch is missing from the level's enchantment
                // registry.
                Holder.Reference<Enchantment> silkTouchHolder = registry.getOrThrow(Enchantments.SILK_TOUCH);

                // Checks if the player used a tool without Silk Touch
                if (tool.getEnchantmentLevel(silkTouchHolder) == 0) {
                    dreamFlags.raiseFlag(DreamFlags.DreamType.MINED_ORE);
                    serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                    Achievements.MINED_ORE_NO_SILK.get().trigger(serverPlayer);
                }
            }
        }
    }

    /**
     * Triggers achievement when a player mounts a boat.
     *
     * @param event The EntityMountEvent
     */
    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (event.isMounting() && event.getEntityMounting() instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.level().dimension().equals(Level.OVERWORLD)) return;
            // Boats and chest boats both count.
            if (event.getEntityBeingMounted() instanceof Boat || event.getEntityBeingMounted() instanceof ChestBoat) {
                DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
                dreamFlags.raiseFlag(DreamFlags.DreamType.DRIVE_BOAT);
                serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                Achievements.DROVE_BOAT.get().trigger(serverPlayer);
            }
        }
    }

    /**
     * Triggers achievement when a player plants a tree.
     *
     * @param event The BlockEvent.EntityPlaceEvent
     */
    @SubscribeEvent
    public static void onPlant(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.level().dimension().equals(Level.OVERWORLD)) return;
            // Any sapling counts as planting a tree.
            if (event.getPlacedBlock().getBlock() instanceof SaplingBlock) {
                DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
                dreamFlags.raiseFlag(DreamFlags.DreamType.PLANT_TREE);
                serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                Achievements.PLANTED_TREE.get().trigger(serverPlayer);
            }
        }
    }

    /**
     * Triggers achievement when a player wears a pumpkin.
     *
     * @param event The LivingEquipmentChangeEvent
     */
    @SubscribeEvent
    public static void onEquipChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (event.getSlot() == EquipmentSlot.HEAD) {
                if (!serverPlayer.level().dimension().equals(Level.OVERWORLD)) return;
                // Only a carved pumpkin counts, and only when it is the item newly placed in the
                // head slot.
                if (event.getTo().is(Items.CARVED_PUMPKIN)) {
                    DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
                    dreamFlags.raiseFlag(DreamFlags.DreamType.WORE_PUMPKIN);
                    serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
                    Achievements.WORE_PUMPKIN.get().trigger(serverPlayer);
                }
            }
        }
    }

    /**
     * Triggers achievement when a player trades with a villager.
     *
     * @param event The TradeWithVillagerEvent
     */
    @SubscribeEvent
    public static void onTrade(TradeWithVillagerEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.level().dimension().equals(Level.OVERWORLD)) return;

            DreamFlags dreamFlags = serverPlayer.getData(Inventory.DREAM_FLAGS);
            dreamFlags.raiseFlag(DreamFlags.DreamType.TRADED_VILLAGER);
            serverPlayer.setData(Inventory.DREAM_FLAGS, dreamFlags);
            Achievements.TRADED_VILLAGER.get().trigger(serverPlayer);
        }
    }

    /**
     * Triggers the Dream Dimensions when a player successfully skips to the next day.
     */
    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Dreams are only triggered when the night is skipped in the Overworld.
            if (!serverLevel.dimension().equals(Level.OVERWORLD)) return;

            // Sleeping players are collected first because a teleport can take a player out of
            // this level's player list, which would break a loop over players() that is still
            // running.
            List<ServerPlayer> playersToTeleport = new ArrayList<>();
            for (ServerPlayer serverPlayer : serverLevel.players()) {
                if (serverPlayer.isSleeping()) {
                    playersToTeleport.add(serverPlayer);
                }
            }

            // Try to trigger a dream for each sleeping player
            for (ServerPlayer serverPlayer : playersToTeleport) {
                Teleporter.tryTriggerDream(serverPlayer, true);
            }
        }
    }

    /* CLIENT-SIDE ONLY */

    /**
     * Update dimension music every 20 ticks.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // With no local player, such as on menus, music is neither ticked nor stopped.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // Only evaluate music every 20 ticks
            if (player.tickCount % 20 != 0) return;

            if (Dimension.isDreamDimension(player.level().dimension())) {
                net.dorvario.dreamdimensions.music.DreamMusicManager.tick(net.dorvario.dreamdimensions.music.Music.DIMENSION_MUSIC.get());
            } else {
                net.dorvario.dreamdimensions.music.DreamMusicManager.stopImmediately();
            }
        }
    }


    /**
     * Returns the player to the Overworld when right-clicking the wake-up block in a Dream Dimension.
     */
    @SubscribeEvent
    public static void onRightClickWakeUpBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        if (level.isClientSide()) return;

        // This effect only applies to dream dimensions
        ResourceKey<Level> currentId = level.dimension();
        if (!Dimension.isDreamDimension(currentId)) return;

        BlockState state = level.getBlockState(event.getPos());
        if (!state.is(net.dorvario.dreamdimensions.thing.Block.WAKE_UP_BLOCK.get())) return;

        // Cancel the default interaction
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        Teleporter.teleportToOverworld(player, false);
    }
}
