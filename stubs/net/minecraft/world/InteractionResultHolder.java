// Stand-in for the game's InteractionResultHolder: an interaction's outcome and the object it hands back.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** getResult() */
    public InteractionResult m_19089_() {
        return result;
    }

    public T getObject() {
        return object;
    }
}
