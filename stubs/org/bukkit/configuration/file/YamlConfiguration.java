// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration, reading and writing with SnakeYAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException(new YAMLException("top level is not a map"));
        }
        root = loaded == null ? new LinkedHashMap<>() : (Map<?, ?>) loaded;
    }

    @Override
    public String saveToString() {
        // Dumps with SnakeYAML's defaults, whereas Bukkit sets block style and indentation and
        // writes a header.
        return new Yaml().dump(root);
    }
}
