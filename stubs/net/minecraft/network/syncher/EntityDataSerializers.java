// Stand-in for the game's EntityDataSerializers: the value types the mod synchs.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
