// Stand-in for the game's Creeper: a monster with its swell direction and powered state, which
// the host sets; it does not explode here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swellDir = -1;
    private boolean powered;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** getSwellDir(): 1 while swelling to explode, -1 otherwise */
    public int m_32310_() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    /** isPowered(): charged by lightning */
    public boolean m_32311_() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
