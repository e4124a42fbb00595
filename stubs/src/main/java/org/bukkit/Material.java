// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
    AIR, STONE, STATIONARY_WATER, BOW, ARROW;

    public boolean isSolid() { return this == STONE; }
}
