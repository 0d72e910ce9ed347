/*
 * Checks how the player's zombie form changes as ticks run: zombie to husk in a hot biome by day,
 * zombie to drowned in water, the way back, and the effects of each form. boot() shortens every
 * transition to 20 or 30 ticks, so a change can be pinned to an exact tick, and switches off Steve
 * spawns near the player. reset() makes the player a bare-headed zombie on plains at night with
 * air at eye level, runs single ticks until game time is 10 mod 20, and then clears the client
 * form cache. Each test runs a multiple of 20 ticks before checking the cache, so a value found
 * there was sent when the form changed.
 */
package com.tortalix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.tortalix.client.ClientPlayerFormState;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.PlayerZombieForm;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The player's zombie forms, driven by level ticks: husk and drowned transitions and back, the
 * sync to the client's form cache through the mod's channel, messages, armour bonus, burning.
 * Sounds are not checked: the stand-in drops them without a record.
 */
class PlayerFormsTest {
    @TempDir
    static Path gameDir;

    static ExampleHost host;
    static ServerLevel level;
    static ServerPlayer player;
    /** The block of the player's eyes, standing at (0.5, 64, 0.5). */
    static final BlockPos EYES = new BlockPos(0, 65, 0);
    static final ResourceKey<Biome> DESERT = biome("desert");
    static final ResourceKey<Biome> PLAINS = biome("plains");
    static final ResourceKey<Biome> SAVANNA = biome("savanna");
    /**
     * Day times used as DAY and NIGHT; 1000 is sunlit and 14000 is night.
     */
    static final long DAY = 1000L;
    static final long NIGHT = 14000L;

    static ResourceKey<Biome> biome(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(name));
    }

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        level = host.level;
        player = host.player;
        // Spawns off, so no Steve appears near the player during the long runs.
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        // Becoming husk or drowned takes 20 ticks; reverting takes 20 ticks in water or 30 ticks
        // outside the desert or out of water.
        CommonConfig.PLAYER_ZOMBIE_TO_HUSK_TICKS.set(20);
        CommonConfig.PLAYER_ZOMBIE_TO_DROWNED_TICKS.set(20);
        CommonConfig.PLAYER_HUSK_TO_ZOMBIE_IN_WATER_TICKS.set(20);
        CommonConfig.PLAYER_HUSK_TO_ZOMBIE_OUTSIDE_DESERT_TICKS.set(30);
        CommonConfig.PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS.set(30);
    }

    /** A zombie at night on plains, out of water, counts zeroed; ticks end at game time 10 mod 20, off the periodic sync. */
    @BeforeEach
    void reset() {
        player.setPos(0.5D, 64.0D, 0.5D);
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        PlayerZombieForm.setForm(player, PlayerZombieForm.FORM_ZOMBIE);
        level.m_7731_(EYES, Blocks.f_50016_.m_49966_(), 3);
        level.setDefaultBiome(PLAINS);
        level.setDayTime(NIGHT);
        // do-while runs at least one tick, so from time 10 it runs 20 ticks to reach 30.
        do {
            host.runTicks(1);
        } while (level.m_46467_() % 20 != 10);
        // Cleared after the loop, so the cache cannot hold a form from an earlier test.
        ClientPlayerFormState.clear();
    }

    private static int form() {
        return PlayerZombieForm.getForm(player);
    }

    /** Whether the player catches fire within the ticks: each tick in the sun is a roll, so no single tick is asked. */
    private static boolean burnsWithin(int ticks) {
        for (int i = 0; i < ticks; i++) {
            host.runTicks(1);
            // Stops at the first tick with fire, because each tick in the sun only has a chance of
            // igniting the player.
            if (player.m_6060_()) {
                return true;
            }
        }
        return false;
    }

    private static String lastMessage() {
        List<Component> messages = player.getClientMessages();
        // Throws IndexOutOfBoundsException when no message has been received.
        return messages.get(messages.size() - 1).getString();
    }

    @Test
    void zombieTurnsHuskInTheDesertByDayAndBackOutsideItOrInWater() {
        level.setDefaultBiome(DESERT);
        level.setDayTime(DAY);
        host.runTicks(19);
        level.setDayTime(NIGHT);
        // The 19 day ticks before this do not carry over; the count needs 20 ticks in a row.
        host.runTicks(1); // a night tick breaks the count
        level.setDayTime(DAY);
        host.runTicks(19);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form(), "the count started again");
        host.runTicks(1);
        assertEquals(PlayerZombieForm.FORM_HUSK, form());
        // After 40 ticks game time is again 10 mod 20, so the cached value came from the
        // transition itself.
        assertEquals(PlayerZombieForm.FORM_HUSK, ClientPlayerFormState.getForm(player), "sent through the channel");
        assertEquals("You transformed into Husk form", lastMessage());

        level.setDefaultBiome(PLAINS);
        // 29 ticks outside the desert still leave a husk; the 30th tick reverts it.
        host.runTicks(29);
        assertEquals(PlayerZombieForm.FORM_HUSK, form());
        host.runTicks(1);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form());
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, ClientPlayerFormState.getForm(player));
        assertEquals("You reverted to Zombie form", lastMessage());

        // In water the husk reverts after its 20 water ticks, before the 30 ticks outside the desert.
        PlayerZombieForm.setForm(player, PlayerZombieForm.FORM_HUSK);
        level.m_7731_(EYES, Blocks.f_49990_.m_49966_(), 3);
        // 20 water ticks revert the husk even though the biome is still a desert.
        host.runTicks(20);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form());
    }

    @Test
    void zombieTurnsDrownedUnderWaterEvenInTheDesertAndBackOnLand() {
        level.setDefaultBiome(DESERT);
        level.setDayTime(DAY);
        // Water at the eyes in a desert by day: the drowned count wins over the husk count.
        level.m_7731_(EYES, Blocks.f_49990_.m_49966_(), 3);
        host.runTicks(19);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form());
        host.runTicks(1);
        assertEquals(PlayerZombieForm.FORM_DROWNED, form());
        assertEquals(PlayerZombieForm.FORM_DROWNED, ClientPlayerFormState.getForm(player));
        assertEquals("You transformed into Drowned form", lastMessage());
        player.m_20301_(0);
        host.runTicks(1);
        // Checked one tick after air is set to 0, so the drowned form restores it in that tick.
        assertEquals(player.m_6062_(), player.m_20146_(), "air kept full");
        assertTrue(player.m_21023_(MobEffects.f_19611_), "night vision");

        level.setDayTime(NIGHT);
        level.m_7731_(EYES, Blocks.f_50016_.m_49966_(), 3);
        host.runTicks(29);
        level.m_7731_(EYES, Blocks.f_49990_.m_49966_(), 3);
        // A single water tick resets the 30-tick count, so 29 more dry ticks still leave a
        // drowned.
        host.runTicks(1); // back in water: the count starts again
        level.m_7731_(EYES, Blocks.f_50016_.m_49966_(), 3);
        host.runTicks(29);
        assertEquals(PlayerZombieForm.FORM_DROWNED, form());
        host.runTicks(1);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form());
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, ClientPlayerFormState.getForm(player));
    }

    @Test
    void huskFormNeedsDaySkyAndADesertOrAHotBiomeWhenNotDesertOnly() {
        level.setDayTime(DAY);
        CommonConfig.PLAYER_HUSK_ONLY_IN_DESERT_BIOMES.set(true);
        level.setDefaultBiome(SAVANNA);
        host.runTicks(20);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form(), "savanna is not a desert");

        level.setDefaultBiome(DESERT);
        // Sky is cut at the eye block only, and restored before the assertion so later steps see
        // sky.
        level.setCanSeeSky(EYES, false);
        host.runTicks(20);
        level.setCanSeeSky(EYES, true);
        assertEquals(PlayerZombieForm.FORM_ZOMBIE, form(), "no sky above the eyes");

        CommonConfig.PLAYER_HUSK_ONLY_IN_DESERT_BIOMES.set(false);
        level.setDefaultBiome(SAVANNA);
        host.runTicks(20);
        // Reset to true before asserting, so a failure does not leave the option off for other
        // tests.
        CommonConfig.PLAYER_HUSK_ONLY_IN_DESERT_BIOMES.set(true);
        assertEquals(PlayerZombieForm.FORM_HUSK, form(), "any hot biome");
    }

    @Test
    void formIsSentAgainAtLoginRespawnAndDimensionChangeAndArmourBonusIsKept() {
        PlayerZombieForm.setForm(player, PlayerZombieForm.FORM_HUSK);
        List<PlayerEvent> events = List.of(new PlayerEvent.PlayerLoggedInEvent(player),
                new PlayerEvent.PlayerRespawnEvent(player, false),
                new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, Level.f_46429_));
        for (PlayerEvent event : events) {
            // Cleared before each post, so the form found after it came from that event's handler.
            ClientPlayerFormState.clear();
            MinecraftForge.EVENT_BUS.post(event);
            assertEquals(PlayerZombieForm.FORM_HUSK, ClientPlayerFormState.getForm(player), event.getClass().getSimpleName());
        }

        // The +2 armour stays a single bonus through ticks and is given to a clone.
        host.runTicks(3);
        assertEquals(2.0D, player.m_21133_(Attributes.f_22284_));
        ServerPlayer clone = new ServerPlayer(level);
        assertEquals(0.0D, clone.m_21133_(Attributes.f_22284_));
        // The clone starts at 0 and gets the same +2 from the Clone event.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(clone, player, true));
        assertEquals(2.0D, clone.m_21133_(Attributes.f_22284_));
    }

    @Test
    void sunlightBurnsAZombieUnlessTheHeadIsCoveredAndADrownedOnlyWhenConfigured() {
        level.setDayTime(DAY);
        // Full brightness at the eyes, so only the helmet or the form option decides burning.
        level.setBrightness(EYES, 1.0F);
        ItemStack helmet = new ItemStack(Items.f_42407_);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        host.runTicks(1000);
        assertFalse(player.m_6060_(), "a helmet keeps the sun off");
        // Damage above 0 shows that the helmet took the sun instead of the player.
        assertTrue(helmet.m_41773_() > 0, "and wears");
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);

        // A very long drowned-to-zombie time keeps the player a drowned out of water for the rest
        // of this part.
        CommonConfig.PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS.set(72000);
        PlayerZombieForm.setForm(player, PlayerZombieForm.FORM_DROWNED);
        CommonConfig.PLAYER_DROWNED_BURNS_IN_SUNLIGHT.set(false);
        host.runTicks(400);
        assertFalse(player.m_6060_(), "drowned does not burn when the option is off");
        CommonConfig.PLAYER_DROWNED_BURNS_IN_SUNLIGHT.set(true);
        assertTrue(burnsWithin(500), "drowned burns when it is on");

        level.setDayTime(NIGHT);
        // Night ticks before the next check expects no fire.
        host.runTicks(161);
        assertFalse(player.m_6060_());
        PlayerZombieForm.setForm(player, PlayerZombieForm.FORM_ZOMBIE);
        level.setDayTime(DAY);
        assertTrue(burnsWithin(500), "a bare-headed zombie burns");
        // Restores the 30-tick value set in boot() and ends at night, so the next test does not
        // start while the player is burning.
        CommonConfig.PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS.set(30);
        level.setDayTime(NIGHT);
        host.runTicks(161);
    }
}
