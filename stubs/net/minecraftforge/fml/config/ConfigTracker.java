// Stand-in for Forge's ConfigTracker: loads the registered configs of a type from their TOML
// files, writing defaults and comments, and correcting invalid values.
package net.minecraftforge.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> configs() {
        return configs;
    }

    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() != type) {
                continue;
            }
            Path file = configDir.resolve(config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().build();
            data.load();
            config.getSpec().correct(data);
            data.save();
            // Unlike Forge, no ModConfigEvent.Loading is posted and the file is not watched for
            // later edits.
            config.getSpec().acceptConfig(data);
        }
    }
}
