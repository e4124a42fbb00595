// Stand-in for Bukkit's World: stone below y 64, air from y 64 up, except where setType put another type.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<String, Material> types = new HashMap<>();

    public void setType(int x, int y, int z, Material type) { types.put(x + " " + y + " " + z, type); }
    public Block getBlockAt(int x, int y, int z) {
        return new Block(types.getOrDefault(x + " " + y + " " + z, y < 64 ? Material.STONE : Material.AIR));
    }
}
