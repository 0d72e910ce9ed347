// Stand-in for Forge's ForgeConfigSpec: a typed spec whose values live in a night-config TOML
// file. A value read before its file is loaded throws IllegalStateException.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Puts every entry in the config with its comment: a missing or mistyped value becomes its
     * default and an out-of-range number is clamped to the range. Returns how many were corrected.
     */
    public int correct(CommentedConfig target) {
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            Object current = target.get(value.path);
            Object fixed = value.correct(current);
            if (fixed != current) {
                target.set(value.path, fixed);
                corrected++;
            }
            if (value.comment != null) {
                target.setComment(value.path, value.comment);
            }
        }
        return corrected;
    }

    public void acceptConfig(CommentedConfig loaded) {
        // Only stores the config; Forge first corrects an incorrect config and saves it, so here a
        // stored value outside its range stays and get() returns it unclamped until correct() is
        // run.
        this.config = loaded;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            // A comment given just before push is dropped here, whereas Forge attaches it to the
            // pushed section.
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            // Removes one path element, so push("a.b") needs two pops; on an empty path this
            // throws IndexOutOfBoundsException, where Forge throws IllegalArgumentException.
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            pendingComment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(Arrays.asList(name.split("\\.")));
            return path;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, pendingComment, defaultValue.getClass(), null, null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, pendingComment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, pendingComment, min, max));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(path(name), defaultValue, pendingComment, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, pendingComment, min, max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Class<?> type;
        private final Comparable<Object> min;
        private final Comparable<Object> max;
        private ForgeConfigSpec spec;

        @SuppressWarnings("unchecked")
        ConfigValue(List<String> path, T defaultValue, String comment, Class<?> type, Comparable<?> min, Comparable<?> max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.type = type;
            this.min = (Comparable<Object>) min;
            this.max = (Comparable<Object>) max;
        }

        public List<String> getPath() {
            // Returns the entry's own list, not a copy as Forge does, so changing it moves where
            // get() and set() look.
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The loaded value in this entry's type (TOML reads whole numbers as Integer or Long). */
        Object convert(Object raw) {
            if (raw instanceof Number n && Number.class.isAssignableFrom(type)) {
                if (type == Double.class) {
                    return n.doubleValue();
                }
                if (raw instanceof Double || raw instanceof Float) {
                    return null;
                }
                return type == Integer.class ? (Object) n.intValue() : (Object) n.longValue();
            }
            return type.isInstance(raw) ? raw : null;
        }

        Object correct(Object raw) {
            Object value = convert(raw);
            if (value == null) {
                return defaultValue;
            }
            if (min != null && min.compareTo(value) > 0) {
                return min;
            }
            if (max != null && max.compareTo(value) < 0) {
                return max;
            }
            return value.equals(raw) ? raw : value;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            // Reads the config on every call, where Forge caches the value until the config is
            // reloaded.
            Object value = convert(spec.config.get(path));
            return value == null ? defaultValue : (T) value;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class, null, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, Integer.class, min, max);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, String comment, long min, long max) {
            super(path, defaultValue, comment, Long.class, min, max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, Double.class, min, max);
        }
    }
}
