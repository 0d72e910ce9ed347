// Stand-in for the game's Player: game mode (creative, spectator), sneaking, inventory, item
// cooldowns, attack strength, melee attack and the open menu; the host sets mode and sneaking.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private AbstractContainerMenu containerMenu;
    private int nextContainerId;
    private boolean creative;
    private boolean spectator;
    private boolean shiftKeyDown;
    private int attackStrengthTicker;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    /** isCreative() */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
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
    }

    /** A melee attack by the player: posts AttackEntityEvent, then hurts the target by the attack damage. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + 0.8F * m_36403_(0.5F));
        if (target.m_6469_(m_269291_().playerAttack(this), damage) && target instanceof LivingEntity living) {
            setLastHurtMob(living);
        }
        m_6674_(InteractionHand.MAIN_HAND);
    }

    /** openMenu(provider): the menu becomes the player's open menu */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        nextContainerId = nextContainerId % 100 + 1;
        containerMenu = provider.createMenu(nextContainerId, inventory, this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(nextContainerId);
    }

    public AbstractContainerMenu getContainerMenu() {
        return containerMenu;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }
}
