// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private final List<ItemStack> items = new ArrayList<>();

    public boolean contains(Material type) { return items.stream().anyMatch(i -> i.getType() == type); }
    /**
     * Appends a separate stack on each call, with no merging or slot limit, unlike Bukkit, which
     * fills matching stacks first and returns what didn't fit.
     */
    public void addItem(ItemStack item) { items.add(item); }

    public void removeItem(ItemStack item) {
        int left = item.getAmount();
        for (ItemStack i : items) {
            if (i.getType() == item.getType()) {
                int taken = Math.min(left, i.amount);
                i.amount -= taken;
                left -= taken;
            }
        }
        items.removeIf(i -> i.amount == 0);
    }
}
