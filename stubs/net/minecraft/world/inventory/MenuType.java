// Stand-in for the game's MenuType: the kinds of menu the mod opens (chests of one and two rows).
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x1 */
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>("generic_9x1");
    /** GENERIC_9x2 */
    public static final MenuType<ChestMenu> f_39958_ = new MenuType<>("generic_9x2");

    private final String name;

    private MenuType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MenuType[" + name + "]";
    }
}
