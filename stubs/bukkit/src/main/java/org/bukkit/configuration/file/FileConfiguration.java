// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {

    private final Map<?, ?> values;

    /** The loaded YAML document; a dotted path walks its nested sections. */
    public FileConfiguration(final Map<?, ?> values) {
        this.values = values;
    }

    public Object get(final String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(final String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(final String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(final String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

}
