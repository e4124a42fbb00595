// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    /**
     * Only these nine codes exist in this stub; Bukkit's ChatColor also has RED, GOLD, ITALIC and
     * more.
     */
    GREEN('a'), DARK_GREEN('2'), BLUE('9'), WHITE('f'), DARK_PURPLE('5'), LIGHT_PURPLE('d'), BOLD('l'), UNDERLINE('n'), RESET('r');

    private final char code;

    ChatColor(char code) { this.code = code; }
    @Override
    public String toString() { return "\u00a7" + code; }
}
