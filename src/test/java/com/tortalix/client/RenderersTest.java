/*
 * Boots a client-side example host once, then checks what the mod's client code draws. It covers
 * which renderer, model and texture each Steve type and zombie kind gets, the arm poses set while
 * a frame is rendered, and the zombie form that replaces the local player and the first-person
 * arm. The helpers fetch the live renderer for an entity through the game's entity render
 * dispatcher. The tests read a model object after later frames, so they rely on the renderer
 * keeping the same model. Config values are static and shared across tests, and clearLevel()
 * removes every non-player entity after each test.
 */
package com.tortalix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tortalix.client.config.ClientConfig;
import com.tortalix.client.renderer.CombatDrownedModel;
import com.tortalix.client.renderer.CombatZombieModel;
import com.tortalix.client.renderer.CombatZombieVillagerModel;
import com.tortalix.client.renderer.FullbrightSteveRenderer;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.network.ModNetwork;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Client drawing: the renderers the mod registers, the poses they set, and the zombie player. */
class RenderersTest {
    /**
     * Single-precision π/2; expected pitches are written as this value or as offsets from it, such
     * as -HALF_PI + 0.1 ≈ -1.4707964.
     */
    static final float HALF_PI = 1.5707964F;
    /**
     * Shared by every test; its level and both players outlive each test, which is why
     * clearLevel() keeps players.
     */
    static ExampleHost host;

    @BeforeAll
    static void boot(@TempDir Path gameDir) {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        // No download: the base Steves are drawn with their variant textures.
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(false);
        // A zero multiplier makes SpawnConfig.scaleAttempts return 0 and rollChance return false,
        // as SpawnConfigTest checks.
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        SpawnConfig.VILLAGE_SPAWN_MULTIPLIER.set(0.0D);
    }

    @AfterEach
    void clearLevel() {
        // toList() copies the matching entities before any m_146870_ call, so the calls never run
        // while the level's own entity stream is being walked; players are kept because
        // host.player and host.clientPlayer are reused across tests.
        host.level.getEntities().stream().filter(e -> !(e instanceof Player)).toList().forEach(Entity::m_146870_);
        host.level.tick();
    }

    /**
     * The cast is unchecked and erased, so it cannot fail here; it only gives callers a renderer
     * typed for the entity they passed.
     */
    @SuppressWarnings("unchecked")
    static <T extends Entity> EntityRenderer<T> renderer(T entity) {
        return (EntityRenderer<T>) Minecraft.m_91087_().m_91290_().getRenderer(entity);
    }

    static HumanoidModel<?> model(Entity entity) {
        // Throws ClassCastException unless the renderer is a LivingEntityRenderer whose m_7200_()
        // is a HumanoidModel, so it is only used on humanoid mobs and Steves.
        return (HumanoidModel<?>) ((LivingEntityRenderer<?, ?>) renderer(entity)).m_7200_();
    }

    static String texture(Entity entity) {
        // Gives the full namespace:path form, e.g. "tortalix:textures/entity/steve1.png", which
        // the assertions compare as plain strings.
        return renderer(entity).m_5478_(entity).toString();
    }

    static <T extends Mob> T holding(EntityType<T> type, Item main) {
        // Placed at (0, 64, 3); the off hand is set to ItemStack.f_41583_ so only the main-hand
        // item matters until a test puts a shield there.
        T mob = host.spawn(type, 0, 64, 3);
        mob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(main));
        mob.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        return mob;
    }

    static ItemStack loadedCrossbow() {
        ItemStack crossbow = new ItemStack(Items.f_42717_);
        // A boolean "Charged" set to true in the stack's tag; the bare new
        // ItemStack(Items.f_42717_) used elsewhere lacks it and is posed as unloaded.
        crossbow.m_41784_().m_128379_("Charged", true);
        return crossbow;
    }

    static void assertArm(ModelPart arm, float pitch, float yaw) {
        // Both angles are compared within 1e-5, close enough for float sums such as -HALF_PI +
        // 0.1.
        assertEquals(pitch, arm.f_104203_, 1e-5F, "pitch");
        assertEquals(yaw, arm.f_104204_, 1e-5F, "yaw");
    }

    @Test
    void everySteveTypeAndZombieKindIsDrawnWithItsRendererAndTexture() {
        // LinkedHashMap keeps the listed order, so failures are reported in the order the types
        // are written.
        Map<EntityType<?>, String> textures = new LinkedHashMap<>();
        for (EntityType<?> type : List.of(ModEntities.STEVE_PAYSAN.get(), ModEntities.STEVE_MINEUR.get(), ModEntities.STEVE_PATROUILLEUR.get(),
                ModEntities.STEVE_PATROUILLEUR_ELITE.get(), ModEntities.STEVE_ARCHER.get(), ModEntities.STEVE_ARCHER_ELITE.get(),
                ModEntities.STEVE_INVOCATEUR.get(), ModEntities.STEVE_INVOQUE.get(), ModEntities.STEVE_ARCHER_CHEVAL.get(),
                ModEntities.STEVE_AVENTURIER.get())) {
            textures.put(type, "steve3");
        }
        for (EntityType<?> type : List.of(ModEntities.STEVE_PAYSAN_TOMBEAU.get(), ModEntities.STEVE_PATROUILLEUR_TOMBEAU.get(),
                ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU.get(), ModEntities.STEVE_ARCHER_TOMBEAU.get(),
                ModEntities.STEVE_ARCHER_ELITE_TOMBEAU.get(), ModEntities.STEVE_INVOQUE_TOMBEAU.get(),
                ModEntities.STEVE_INVOCATEUR_TOMBEAU.get())) {
            textures.put(type, "stevetombeau");
        }
        textures.put(ModEntities.STEVE_NINJA.get(), "steveninja");
        textures.put(ModEntities.STEVE_NINJA_TOMBEAU.get(), "steveninjatombeau");
        textures.put(ModEntities.STEVE_MEDECIN.get(), "stevemedecin");
        textures.put(ModEntities.STEVE_NECROMANCIEN.get(), "stevenecromancien");
        textures.put(ModEntities.STEVE_NOEL.get(), "stevenoel");
        textures.put(ModEntities.STEVE_RADIOACTIF.get(), "steveradioactif");
        textures.put(ModEntities.STEVE_PYROMANCIEN.get(), "stevepyromancien");
        // 10 base types, 7 tomb types and 7 singles give 24; a type listed twice would overwrite
        // its entry and leave fewer.
        assertEquals(24, textures.size());
        for (Map.Entry<EntityType<?>, String> entry : textures.entrySet()) {
            // Created with m_20615_ rather than host.spawn, which is enough for the renderer to
            // pick a texture.
            Entity steve = entry.getKey().m_20615_(host.level);
            // Skin variant 2 picks steve3.png for the base texture; the others ignore it.
            ((SteveBaseEntity) steve).setSkinVariant(2);
            assertEquals("tortalix:textures/entity/" + entry.getValue() + ".png", texture(steve), entry.getKey().toString());
        }

        // A base Steve's texture follows its skin variant.
        SteveBaseEntity farmer = (SteveBaseEntity) ModEntities.STEVE_PAYSAN.get().m_20615_(host.level);
        // Variant n gives steve(n+1): 0 → steve1, 1 → steve2, and the 2 used above → steve3.
        farmer.setSkinVariant(0);
        assertEquals("tortalix:textures/entity/steve1.png", texture(farmer));
        farmer.setSkinVariant(1);
        assertEquals("tortalix:textures/entity/steve2.png", texture(farmer));

        // Only the pyromancer is drawn fullbright: block and sky light at 15 where others get no block light.
        Mob pyromancer = host.spawn(ModEntities.STEVE_PYROMANCIEN.get(), 0, 64, 0);
        assertInstanceOf(FullbrightSteveRenderer.class, renderer(pyromancer));
        // 15 << 4 = 240 and 15 << 20 = 15728640, packed together as 15728880; the farmer gets
        // 15728640, sky 15 with the block bits at zero.
        assertEquals(15 << 4 | 15 << 20, renderer(pyromancer).getPackedLightCoords(pyromancer, 1.0F));
        assertEquals(15 << 20, renderer(farmer).getPackedLightCoords(farmer, 1.0F));

        // The four zombie kinds: the combat models, the vanilla textures.
        Map<EntityType<?>, Class<?>> models = Map.of(EntityType.f_20501_, CombatZombieModel.class, EntityType.f_20458_, CombatZombieModel.class,
                EntityType.f_20562_, CombatDrownedModel.class, EntityType.f_20530_, CombatZombieVillagerModel.class);
        Map<EntityType<?>, String> zombieTextures = Map.of(EntityType.f_20501_, "zombie/zombie", EntityType.f_20458_, "zombie/husk",
                EntityType.f_20562_, "zombie/drowned", EntityType.f_20530_, "zombie_villager/zombie_villager");
        for (EntityType<?> type : models.keySet()) {
            Entity zombie = type.m_20615_(host.level);
            assertInstanceOf(models.get(type), model(zombie));
            assertEquals("minecraft:textures/entity/" + zombieTextures.get(type) + ".png", texture(zombie));
        }
    }

    @Test
    void stevesTakeTheArmPosesOfTheirWeapons() {
        Mob archer = holding(ModEntities.STEVE_ARCHER.get(), Items.f_42411_);
        HumanoidModel<?> model = model(archer);
        // Pose choice: weapons pose the arms only in combat.
        host.renderFrame(1.0F);
        assertEquals(ArmPose.EMPTY, model.f_102816_, "a bow with no target");
        // After m_21561_(true) the bow gives BOW_AND_ARROW on f_102816_ while f_102815_ stays
        // EMPTY.
        archer.m_21561_(true);
        host.renderFrame(1.0F);
        assertEquals(ArmPose.BOW_AND_ARROW, model.f_102816_);
        assertEquals(ArmPose.EMPTY, model.f_102815_);

        // Loaded crossbow → CROSSBOW_HOLD, unloaded and idle → ITEM, unloaded after m_6672_ on the
        // main hand → CROSSBOW_CHARGE; m_5810_ then ends that use before the shield check.
        archer.m_21008_(InteractionHand.MAIN_HAND, loadedCrossbow());
        host.renderFrame(1.0F);
        assertEquals(ArmPose.CROSSBOW_HOLD, model.f_102816_);
        archer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42717_));
        host.renderFrame(1.0F);
        assertEquals(ArmPose.ITEM, model.f_102816_, "an unloaded crossbow not in use");
        archer.m_6672_(InteractionHand.MAIN_HAND);
        host.renderFrame(1.0F);
        assertEquals(ArmPose.CROSSBOW_CHARGE, model.f_102816_);
        archer.m_5810_();

        // A raised shield blocks with the off arm, even out of combat; the bow pose keeps it.
        archer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        archer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        archer.m_6672_(InteractionHand.OFF_HAND);
        host.renderFrame(1.0F);
        assertEquals(ArmPose.BLOCK, model.f_102815_);
        assertEquals(ArmPose.BOW_AND_ARROW, model.f_102816_);
        // With m_21561_(false) the bow pose drops back to EMPTY while the raised shield still
        // holds BLOCK.
        archer.m_21561_(false);
        host.renderFrame(1.0F);
        assertEquals(ArmPose.BLOCK, model.f_102815_);
        assertEquals(ArmPose.EMPTY, model.f_102816_);
    }

    @Test
    void combatZombieModelsAimBowsAndCrossbowsAndRaiseShields() {
        // A bow in combat: both arms straight ahead, the off arm turned in; the zombie reach would be -1.77.
        List<Mob> archers = new ArrayList<>();
        // All four kinds hold bows and are drawn in one frame, each checked against its own
        // renderer's model.
        for (EntityType<? extends Mob> type : List.of(EntityType.f_20501_, EntityType.f_20458_, EntityType.f_20562_, EntityType.f_20530_)) {
            Mob zombie = holding(type, Items.f_42411_);
            zombie.m_21561_(true);
            archers.add(zombie);
        }
        host.renderFrame(1.0F);
        for (Mob zombie : archers) {
            // f_102811_ sits at -HALF_PI with yaw -0.1, and f_102812_ at -HALF_PI with yaw 0.5.
            assertArm(model(zombie).f_102811_, -HALF_PI, -0.1F);
            assertArm(model(zombie).f_102812_, -HALF_PI, 0.5F);
        }
        // Removes the four bow holders, one of them also a f_20501_, so they are not drawn in the
        // frames that pose the next zombie's model.
        clearLevel();

        Mob zombie = holding(EntityType.f_20501_, Items.f_42717_);
        HumanoidModel<?> model = model(zombie);
        zombie.m_21561_(true);
        host.renderFrame(1.0F);
        // An unloaded crossbow aims nothing: -1.7707963 is -(HALF_PI + 0.2), the reach value from
        // the comment above, with yaw 0.
        assertArm(model.f_102811_, -1.7707963F, 0.0F);
        zombie.m_21008_(InteractionHand.MAIN_HAND, loadedCrossbow());
        host.renderFrame(1.0F);
        // Loaded: main arm -HALF_PI + 0.1 ≈ -1.4707964 with yaw -0.3, off arm -1.5 with yaw 0.6.
        assertArm(model.f_102811_, -HALF_PI + 0.1F, -0.3F);
        assertArm(model.f_102812_, -1.5F, 0.6F);
        // Out of combat the weapon changes nothing; a raised shield lifts the off arm all the same.
        zombie.m_21561_(false);
        zombie.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        zombie.m_6672_(InteractionHand.OFF_HAND);
        host.renderFrame(1.0F);
        // The main arm is at -HALF_PI with yaw 0 even though the crossbow is still loaded; the
        // shield sets the off arm to pitch -0.9424779, yaw 0.5235988.
        assertArm(model.f_102811_, -HALF_PI, 0.0F);
        assertArm(model.f_102812_, -0.9424779F, 0.5235988F);
    }

    @Test
    void theZombiePlayerReplacesThePlayerAndHisArmAsConfigured() throws ReflectiveOperationException {
        List<ResourceLocation> textures = new ArrayList<>();
        // Records the texture of every render type requested and returns null, so nothing is
        // drawn; the checks see only which textures were asked for, and in what order.
        MultiBufferSource buffers = renderType -> {
            textures.add(renderType.texture());
            return null;
        };
        // With no namespace these resolve to minecraft:, the same locations the vanilla drowned
        // and zombie textures use.
        ResourceLocation drowned = new ResourceLocation("textures/entity/zombie/drowned.png");
        ResourceLocation drownedOuter = new ResourceLocation("textures/entity/zombie/drowned_outer_layer.png");
        ResourceLocation zombie = new ResourceLocation("textures/entity/zombie/zombie.png");
        ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.set(true);
        ClientConfig.PLAYER_ZOMBIE_RAISE_ARMS.set(true);
        // The server says the client's player is drowned.
        ModNetwork.syncPlayerForm(host.player, 2);

        // post returns true when the event was cancelled, here meaning the vanilla player draw is
        // skipped after the drowned body and its outer layer are requested.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.clientPlayer, 1.0F, new PoseStack(), buffers, 0)));
        assertEquals(List.of(drowned, drownedOuter), textures);
        // Private static field, hence setAccessible and get(null).
        Field field = ClientForgeEvents.class.getDeclaredField("zombiePlayerRenderer");
        field.setAccessible(true);
        LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) field.get(null);
        HumanoidModel<?> model = (HumanoidModel<?>) renderer.m_7200_();
        // With raising on, both arms take the reach pitch -1.7707963 and yaw 0.
        assertArm(model.f_102811_, -1.7707963F, 0.0F);
        assertArm(model.f_102812_, -1.7707963F, 0.0F);
        // The first-person arm: the drowned arm and its outer layer in place of the vanilla arm.
        textures.clear();
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderArmEvent(new PoseStack(), buffers, 0, host.clientPlayer, HumanoidArm.RIGHT)));
        assertEquals(List.of(drowned, drownedOuter), textures);

        // Form 0 draws the plain zombie; arms down when raising is off.
        ClientPlayerFormState.setForm(host.clientPlayer.m_19879_(), 0);
        ClientConfig.PLAYER_ZOMBIE_RAISE_ARMS.set(false);
        textures.clear();
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.clientPlayer, 1.0F, new PoseStack(), buffers, 0)));
        assertEquals(List.of(zombie), textures);
        // With raising off the main arm rests at 0, 0; the model is read again from the same
        // renderer.
        assertArm(((HumanoidModel<?>) renderer.m_7200_()).f_102811_, 0.0F, 0.0F);
        // Only client players are replaced.
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.player, 1.0F, new PoseStack(), buffers, 0)));
        // An uncharged crossbow is only held while the off hand raises a shield.
        host.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42717_));
        host.clientPlayer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        host.clientPlayer.m_6672_(InteractionHand.OFF_HAND);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.clientPlayer, 1.0F, new PoseStack(), buffers, 0));
        // An unloaded crossbow shows ITEM on the main arm only because the off hand is raising a
        // shield, which gives BLOCK.
        assertEquals(ArmPose.ITEM, ((HumanoidModel<?>) renderer.m_7200_()).f_102816_);
        assertEquals(ArmPose.BLOCK, ((HumanoidModel<?>) renderer.m_7200_()).f_102815_);
        // Ends the shield use and empties both hands so later tests start with a bare client
        // player.
        host.clientPlayer.m_5810_();
        host.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.clientPlayer.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        // Off: the vanilla player and arm are drawn.
        ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.set(false);
        textures.clear();
        // Both events stay uncancelled and no texture is requested, so the mod draws nothing in
        // place of the vanilla player or arm.
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.clientPlayer, 1.0F, new PoseStack(), buffers, 0)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderArmEvent(new PoseStack(), buffers, 0, host.clientPlayer, HumanoidArm.RIGHT)));
        assertEquals(List.of(), textures);
        // Set back to true for any later test; PLAYER_ZOMBIE_RAISE_ARMS is left false.
        ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.set(true);
    }
}
