// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.length() > 0) {
            try {
                config.root = new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            } catch (IOException e) {
                // Rethrows read errors, unlike Bukkit, which logs them and returns an empty
                // configuration.
                throw new RuntimeException(e);
            }
        }
        return config;
    }

    public int getInt(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.write(file.toPath(), new Yaml(options).dump(root).getBytes("UTF-8"));
    }

    public YamlConfiguration options() {
        return this;
    }

    /**
     * Ignores copy, unlike Bukkit, where it decides whether defaults are copied.
     */
    public YamlConfiguration copyDefaults(boolean copy) {
        return this;
    }
}
