// Stand-in for the game's EntityType: a factory for one kind of entity, with its category and
// size; create(level) builds a new entity of the type.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistry;

public class EntityType<T extends Entity> {
    /** HORSE */
    public static final EntityType<Horse> f_20457_ = new EntityType<>(Horse::new, MobCategory.CREATURE, 1.3964844F, 1.6F, "horse");
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    /** ZOMBIE_VILLAGER */
    public static final EntityType<ZombieVillager> f_20530_ = new EntityType<>(ZombieVillager::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie_villager");
    /** HUSK */
    public static final EntityType<Husk> f_20458_ = new EntityType<>(Husk::new, MobCategory.MONSTER, 0.6F, 1.95F, "husk");
    /** DROWNED */
    public static final EntityType<Drowned> f_20562_ = new EntityType<>(Drowned::new, MobCategory.MONSTER, 0.6F, 1.95F, "drowned");
    /** CREEPER */
    public static final EntityType<Creeper> f_20558_ = new EntityType<>(Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, "creeper");
    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = new EntityType<>(EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, "enderman");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final String id;

    /** Puts the vanilla types above in the registry under "minecraft:" ids. */
    public static void registerAll(ForgeRegistry<EntityType<?>> registry) {
        // Only these seven types get registered here, while the game's registry holds every
        // vanilla entity type.
        for (EntityType<?> type : List.of(f_20457_, f_20501_, f_20530_, f_20458_, f_20562_, f_20558_, f_20566_)) {
            registry.register(new ResourceLocation(type.id), type);
        }
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    /** create(level): a new entity of this type, not yet added to the level */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The id the builder was given, e.g. "zombie". */
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EntityType[" + id + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized(width, height) */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build(id) */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, id);
        }
    }
}
