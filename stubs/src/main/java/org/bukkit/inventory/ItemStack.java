// Stand-in for Bukkit's ItemStack; its meta is kept live, and an enchantment's level isn't kept.
package org.bukkit.inventory;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final ItemMeta meta = new ItemMeta();
    private final Set<Enchantment> enchantments = EnumSet.noneOf(Enchantment.class);
    int amount;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public ItemMeta getItemMeta() { return meta; }
    public boolean containsEnchantment(Enchantment enchantment) { return enchantments.contains(enchantment); }
    /**
     * No check of the item or the level, whereas Bukkit's addEnchantment throws
     * IllegalArgumentException when the item can't take the enchantment or the level is out of
     * range.
     */
    public void addEnchantment(Enchantment enchantment, int level) { enchantments.add(enchantment); }
}
