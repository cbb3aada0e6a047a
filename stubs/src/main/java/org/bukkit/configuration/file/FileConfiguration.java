// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public record FileConfiguration(Map<String, Object> values) {

    public int getInt(String path) {
        // A missing key gives 0 here, where Bukkit falls back to the packed defaults.
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if(values.get(path) instanceof List<?> items) {
            for(Object item : items) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
