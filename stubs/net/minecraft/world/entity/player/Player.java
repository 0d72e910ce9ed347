// Stand-in for the game's Player: game mode (creative, spectator) and abilities, sneaking,
// inventory, item cooldowns, attack strength, melee attack, the open menu, sleeping in a bed
// (checked each tick by SleepingTimeCheckEvent) and client messages; the host sets mode and sneaking.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private AbstractContainerMenu containerMenu;
    private int nextContainerId;
    private boolean creative;
    private boolean spectator;
    private boolean shiftKeyDown;
    private int attackStrengthTicker;
    private final Abilities abilities = new Abilities();
    private final List<Component> clientMessages = new ArrayList<>();
    private int sleepCounter;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    /** Why a player cannot sleep now. */
    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE(null),
        NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
        NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe")),
        OTHER_PROBLEM(null);

        private final Component message;

        BedSleepingProblem(Component message) {
            this.message = message;
        }

        /** getMessage(): null when there is nothing to tell the player */
        public Component m_36423_() {
            return message;
        }
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * startSleepInBed(bedPos): not where beds work, not when SleepingTimeCheckEvent (default: not
     * by day) says so, not with a monster within 8 blocks (5 up or down) unless creative; else
     * the player lies down.
     */
    public Either<BedSleepingProblem, Unit> m_7720_(BlockPos bedPos) {
        // This stub checks no bed distance or obstruction and sets no respawn point; the game's
        // server player does all three.
        if (isSleeping() || !m_6084_()) {
            return Either.left(BedSleepingProblem.OTHER_PROBLEM);
        }
        if (!m_9236_().m_6042_().f_63862_()) {
            return Either.left(BedSleepingProblem.NOT_POSSIBLE_HERE);
        }
        if (!sleepingTimeAllowed(bedPos)) {
            return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
        }
        if (!m_7500_()) {
            AABB around = new AABB(bedPos).m_82377_(8.0D, 5.0D, 8.0D);
            if (!m_9236_().m_45976_(Monster.class, around).isEmpty()) {
                return Either.left(BedSleepingProblem.NOT_SAFE);
            }
        }
        m_5802_(bedPos);
        return Either.right(Unit.INSTANCE);
    }

    /** Posts SleepingTimeCheckEvent: ALLOW or DENY decides, else sleeping is allowed when it is not day. */
    private boolean sleepingTimeAllowed(BlockPos bedPos) {
        SleepingTimeCheckEvent event = new SleepingTimeCheckEvent(this, Optional.ofNullable(bedPos));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? !m_9236_().m_46461_() : event.getResult() == Event.Result.ALLOW;
    }

    @Override
    public void m_5802_(BlockPos bedPos) {
        super.m_5802_(bedPos);
        sleepCounter = 0;
    }

    @Override
    public void stopSleeping() {
        super.stopSleeping();
        sleepCounter = 0;
    }

    /** Ticks slept so far, up to 100. */
    public int getSleepTimer() {
        return sleepCounter;
    }

    /** displayClientMessage(message, actionBar): kept for the host to read */
    public void m_5661_(Component message, boolean actionBar) {
        clientMessages.add(message);
    }

    public List<Component> getClientMessages() {
        return clientMessages;
    }

    /** isCreative() */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.instabuild = creative;
    }

    /** isSpectator() */
    @Override
    public boolean m_5833_() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** isShiftKeyDown(): sneaking */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** getCooldowns() */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getAttackStrengthScale(partialTicks): recharges over 5 ticks after a swing */
    public float m_36403_(float partialTicks) {
        // Recharge takes a fixed 5 ticks here; the game waits 20 / attack speed ticks, e.g. 12.5
        // at speed 1.6.
        return Math.min(1.0F, (attackStrengthTicker + partialTicks) / 5.0F);
    }

    @Override
    public void m_6674_(InteractionHand hand) {
        super.m_6674_(hand);
        attackStrengthTicker = 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        attackStrengthTicker++;
        cooldowns.tick();
        if (isSleeping() && !m_9236_().f_46443_) {
            sleepCounter = Math.min(100, sleepCounter + 1);
            if (!sleepingTimeAllowed(getSleepingPos())) {
                stopSleeping();
            }
        }
        if (containerMenu != null && !containerMenu.m_6875_(this)) {
            closeContainer();
        }
    }

    /** A melee attack by the player: posts AttackEntityEvent, then hurts the target by the attack damage. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        // The scale is applied linearly here; the game uses 0.2 + 0.8 * scale squared, and adds
        // crits and enchantment damage.
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + 0.8F * m_36403_(0.5F));
        if (target.m_6469_(m_269291_().playerAttack(this), damage) && target instanceof LivingEntity living) {
            setLastHurtMob(living);
        }
        m_6674_(InteractionHand.MAIN_HAND);
    }

    /** A right-click on an entity: posts PlayerInteractEvent.EntityInteract; unless canceled, the entity's own interaction runs. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        return entity.interact(this, hand);
    }

    /** openMenu(provider): a menu already open is closed first; the new one becomes the player's open menu */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        closeContainer();
        nextContainerId = nextContainerId % 100 + 1;
        containerMenu = provider.createMenu(nextContainerId, inventory, this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(nextContainerId);
    }

    public AbstractContainerMenu getContainerMenu() {
        return containerMenu;
    }

    /** closeContainer(): the open menu is removed (its removed(player) runs) and none is open */
    public void closeContainer() {
        if (containerMenu != null) {
            AbstractContainerMenu closing = containerMenu;
            // The game falls back to the player's own inventory menu here, never to null.
            containerMenu = null;
            closing.m_6877_(this);
        }
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }
}
