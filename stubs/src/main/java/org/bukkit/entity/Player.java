// Stand-in for Bukkit's Player: it keeps its state and never flies; the server's move() moves it.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<Arrow> arrows = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private ItemStack hand = new ItemStack(Material.AIR);
    private boolean onGround = true, sneaking, sprinting;
    private int foodLevel = 20;
    private double health = 20;
    private float fallDistance;

    public Player(Location location) { this.location = location; }
    public Location getLocation() { return location.clone(); }
    /**
     * Fires no teleport event and returns nothing, unlike Bukkit's teleport, which fires
     * PlayerTeleportEvent and returns whether it worked.
     */
    public void teleport(Location location) { this.location = location.clone(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isOnGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isFlying() { return false; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    /**
     * Subtracts the full amount, with no armour, no floor at zero and no death, unlike Bukkit's
     * damage.
     */
    public void damage(double amount) { health -= amount; }
    public double getHealth() { return health; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return hand; }
    public void setItemInHand(ItemStack item) { hand = item; }
    @Override
    public void sendMessage(String message) { messages.add(message); }

    public Arrow shootArrow() {
        Arrow arrow = new Arrow(location.getDirection().multiply(3));
        arrows.add(arrow);
        return arrow;
    }
}
