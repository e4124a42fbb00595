/*
 * Adds movement tricks triggered by combinations of sneak, sprint, jump and view angle, plus
 * rapid-fire bows marked by lore. A repeating task records each online player's sprint and sneak
 * state every tick, so the move handler can compare current input with the previous tick's and
 * tell a fresh sneak press from a held one. The same task animates flips, rolls and spins for
 * players the move handler has put into the matching maps, removing each player when the move
 * ends. A per-player enable flag in status gates every move trick; it is set when the plugin
 * enables, when a player joins, and by the command.
 */
package org.ah.minecraft.move;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Plugin extends JavaPlugin implements Listener {

    /**
     * Per-player enable flag read at the start of each move event; keys are the Player objects
     * themselves.
     */
    protected HashMap<Player, Boolean> status;
    /**
     * Sprint and sneak state from the most recent tick; sneaking now while this map holds false
     * means sneak was just pressed.
     */
    protected HashMap<Player, Boolean> lastSprint;
    protected HashMap<Player, Boolean> lastSneak;
    /**
     * Players mid-backflip; only the key set matters, and each player is removed on touching the
     * ground.
     */
    protected HashMap<Player, Boolean> flipping;
    protected HashMap<Player, Boolean> rolling;
    /**
     * Players mid-spin-jump; removed once the block a quarter block below their feet is solid.
     */
    private HashMap<Player, Boolean> spinning;

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        // Delay and period of one tick, so the first run comes a tick after enabling and the maps
        // below already exist by then.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {
                doEveryTick();

            }
        }, 1, 1);
        status = new HashMap<Player, Boolean>();
        lastSprint = new HashMap<Player, Boolean>();
        lastSneak = new HashMap<Player, Boolean>();
        flipping = new HashMap<Player, Boolean>();
        rolling = new HashMap<Player, Boolean>();
        spinning = new HashMap<Player, Boolean>();
        // Players already online when the plugin enables get the trick set switched on.
        for (Player p : Bukkit.getOnlinePlayers()) {
            status.put(p, true);
        }
    }

    public void onDisable() {

    }
@SuppressWarnings("deprecation")
protected void doEveryTick() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            lastSprint.put(p, p.isSprinting());
            lastSneak.put(p, p.isSneaking());
        }
        // Iterates over a copy so that removing a player inside the loop does not disturb the map
        // being walked.
        for (Player p : new HashMap<Player, Boolean>(flipping).keySet()) {
            // Velocity is saved before the teleport and set again after it, so the view change
            // does not cancel the jump's momentum.
            Vector vec = p.getVelocity();
            Location loc = p.getLocation();
            // Tilts the view up 15 degrees per tick; a flip starting at pitch 90 reaches level
            // after six ticks.
            loc.setPitch(p.getLocation().getPitch() - 15);
            p.teleport(loc);
            p.setVelocity(vec);
            if (p.isOnGround())
                flipping.remove(p);
        }
        for (Player p : new HashMap<Player, Boolean>(rolling).keySet()) {
            Vector vec = p.getVelocity();
            Location loc = p.getLocation();
            // Moves the player forward horizontally each tick by cos(pitch) blocks, e.g. about
            // 0.87 blocks at pitch 30.
            loc = loc.add(loc.getDirection().setY(0));

            // Tilts the view down 15 degrees per tick; a roll started at pitch 10 passes 25, 40
            // and 55 and ends on reaching 70.
            loc.setPitch(p.getLocation().getPitch() + 15);
            p.teleport(loc);
            p.setVelocity(vec);
            if (p.getLocation().getPitch() > 65) {
                rolling.remove(p);
                // Lifts the player one block, undoing the one-block drop made when the roll
                // started.
                p.teleport(p.getLocation().add(0, 1, 0));
            }
            // loc.add changes loc itself, so the probe is one block above and roughly one block
            // ahead of the new spot; hitting a solid block ends the roll and costs 3 damage.
            if (loc.add(loc.getDirection().setY(1)).getBlock().getType().isSolid()) {
                rolling.remove(p);
                p.teleport(p.getLocation().add(0, 1, 0));
                p.damage(3);
            }
        }
        for (Player p : new HashMap<Player, Boolean>(spinning).keySet()) {
            Vector vec = p.getVelocity();
            Location loc = p.getLocation();
            // Turns 30 degrees per tick, wrapped back into range: 170 becomes 200, then -160; a
            // full turn takes twelve ticks.
            float yaw = p.getLocation().getYaw() + 30;
            if (yaw > 180) {
                yaw -= 360;
            }
            loc.setYaw(yaw);
            p.teleport(loc);
            p.setVelocity(vec);
            if (loc.add(0, -0.25, 0).getBlock().getType().isSolid()) {
                spinning.remove(p);
            }
        }

    }
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label,
            String[] args) {

        if (commandSender instanceof Player == false)
            return false;

        Player p = (Player) commandSender;

        // Command name match ignores case; unknown arguments or more than one argument return
        // false.
        if ("advancedMove".equalsIgnoreCase(command.getName())) {
            // With no arguments the help text is shown.
            if (args.length == 0) {
                p.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "ADVANCED MOVE!");
                p.sendMessage(ChatColor.GREEN + "     by Sample Maker");
                p.sendMessage(ChatColor.UNDERLINE + "Special Moves:");
                p.sendMessage(ChatColor.GREEN + "Long Jump: " + ChatColor.RESET + "While sprinting, tap sneak and jump.");
                p.sendMessage(ChatColor.GREEN + "High Jump: " + ChatColor.RESET + "Sneak and suddenly jump AND sprint.");
                p.sendMessage(ChatColor.GREEN + "Back Flip: " + ChatColor.RESET + "Look down then tap " + ChatColor.BOLD
                        + "jump " + ChatColor.RESET + "and " + ChatColor.BOLD + "Sneak " + ChatColor.RESET
                        + "together.");
                p.sendMessage(ChatColor.GREEN + "Roll: " + ChatColor.RESET + ChatColor.BOLD + "Look down "
                        + ChatColor.RESET + " while running and press sneak.");
                p.sendMessage(ChatColor.GREEN + "Spin Jump: " + ChatColor.RESET + ChatColor.BOLD + "Sneak "
                        + ChatColor.RESET + "and " + ChatColor.BOLD + "jump " + ChatColor.RESET + "while looking up.");
                p.sendMessage(ChatColor.GREEN + "Wall Jump: " + ChatColor.RESET + ChatColor.BOLD + "Jump "
                        + ChatColor.RESET + "into a wall, and tap sneak, to kick off it.");
                p.sendMessage(ChatColor.GREEN + "Fast Swim: " + ChatColor.RESET + ChatColor.BOLD + "Tap sneak "
						+ ChatColor.RESET + " in deep water.");
                p.sendMessage(ChatColor.DARK_GREEN + "Disable? " + ChatColor.BLUE + " /advancedMove disable");
                return true;
            } else if (args.length == 1) {
                String action = args[0];
                if (action.equalsIgnoreCase("disable")) {
                    status.put(p, false);
                    p.sendMessage(ChatColor.GREEN + "Advanced Move has been diabled for you. Do " + ChatColor.WHITE
                            + "/advancedMove enable" + ChatColor.GREEN + " to enable it again!");
                    return true;
                } else if (action.equalsIgnoreCase("enable")) {
                    status.put(p, true);
                    p.sendMessage(ChatColor.GREEN + "Advanced Move has been enabled for you. Do " + ChatColor.WHITE
                            + "/advancedMove disable" + ChatColor.GREEN + " to disable it again!");
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
	@EventHandler
    public void OnPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        // Gates every trick below; disabled players skip all of them.
        if (status.get(p)) {
            // Sneaking on the ground having sprinted last tick: rising movement gives a long jump,
            // with the view direction scaled by a random factor from 1 to 2 and vertical speed
            // fixed at 0.45.
            if (p.isOnGround() && p.isSneaking() && p.getFoodLevel() > 12 && lastSprint.get(p)) {
                if (event.getFrom().getY() < event.getTo().getY()) {
                    p.setVelocity(p.getLocation().getDirection().multiply(1 + Math.random()).setY(0.45));
                    p.sendMessage(ChatColor.GREEN + "Whoosh! Long Jump!");
                    // A 40% chance to cost one food point; the same rule is used by the other
                    // jumps.
                    if (Math.random() > 0.6)
                        p.setFoodLevel(p.getFoodLevel() - 1);
                } else {
                    // Any non-rising move with the view level or lower starts a roll and drops the
                    // player one block.
                    if (p.getLocation().getPitch() >= 0) {
                        rolling.put(p, true);
                        p.sendMessage(ChatColor.DARK_PURPLE + "Roly-Poly!");
                        p.teleport(p.getLocation().add(0, -1, 0));
                    }
                }
            }
            // Sprinting now having sneaked last tick, while rising, gives a high jump: horizontal
            // push scaled by a random 0 to 1, vertical speed 1.
            if (p.isOnGround() && p.isSprinting() && p.getFoodLevel() > 12 && lastSneak.get(p)) {
                if (event.getFrom().getY() < event.getTo().getY()) {
                    p.setVelocity(p.getLocation().getDirection().multiply(Math.random()).setY(1));
                    p.sendMessage(ChatColor.DARK_GREEN + "Weehee! High Jump!");
                    if (Math.random() > 0.6)
                        p.setFoodLevel(p.getFoodLevel() - 1);
                }
            }
            // Backflip when looking nearly straight down; if the long jump conditions also hold,
            // this velocity replaces the long jump's.
            if (p.isOnGround() && p.isSneaking() && p.getFoodLevel() > 12) {
                if (event.getFrom().getY() < event.getTo().getY()) {
                    if (p.getLocation().getPitch() >= 80) {
                        Location loc = p.getLocation();
                        loc.setPitch(50);
                        // At pitch 50 the direction points forward and down; negating it gives a
                        // backward push, and Y is then overwritten with 1.
                        p.setVelocity(loc.getDirection().multiply(-1).setY(1));
                        flipping.put(p, true);
                        if (Math.random() > 0.6)
                            p.setFoodLevel(p.getFoodLevel() - 1);
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "Whaha! Backflip!");

                    }
                }
            }
            // Spin jump needs a sneak pressed this very tick and a view of -80 or steeper upward.
            if (p.isOnGround() && p.isSneaking() && !lastSneak.get(p) && p.getFoodLevel() > 12) {
                if (event.getFrom().getY() < event.getTo().getY()) {
                    if (p.getLocation().getPitch() <= -80) {
                        Location loc = p.getLocation();
                        loc.add(0, 0.3F, 0);
                        loc.setPitch(0);
                        p.teleport(loc);
                        p.setVelocity(new Vector(0, 0.9, 0));

                        spinning.put(p, true);
                        if (Math.random() > 0.6)
                            p.setFoodLevel(p.getFoodLevel() - 1);
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "Whee! Spin Jump!");

                    }
                }
            }
            
            // Fast swim in still water: a fresh sneak pushes along the view horizontally, with a
            // 1% chance of a food cost.
            if ( p.getLocation().getBlock().getType() == Material.STATIONARY_WATER){
				if ( p.isSneaking() && !lastSneak.get(p) && p.getFoodLevel() > 12){
					p.setVelocity(p.getLocation().getDirection().setY(0) );
					if (Math.random() > 0.99)
                        p.setFoodLevel(p.getFoodLevel() - 1);
				}
            }
            
            // Wall jump needs the player airborne, not flying, not in still water, pressing sneak
            // afresh, looking within 30 degrees of level, and falling.
            if (!p.isOnGround() && !p.isFlying() && !(p.getLocation().getBlock().getType() == Material.STATIONARY_WATER) ){
            	if (p.isSneaking() && !lastSneak.get(p)   ){
        			if (p.getLocation().getPitch() > -30 &&  p.getLocation().getPitch()  < 30   ) {

        				if (event.getFrom().getY() > event.getTo().getY()   ){

        					// Probes the block one up and 0.75 times cos(pitch) ahead; a solid
        					// block counts as a wall.
        					if (p.getLocation().add(new Vector(0,1,0)).add(  p.getLocation().getDirection().setY(0).multiply(0.75F)  ).getBlock().getType().isSolid() ){
        						// Kicks back 0.45 against the view and up 0.75; zeroing fall
        						// distance means the fall before the kick causes no landing
        						// damage.
        						p.setVelocity(p.getLocation().getDirection().normalize().multiply(-0.45).setY(0.75));
        						p.setFallDistance(0);
        					}
        				}
        			}
            	}
            }
        }
    }
    
    @EventHandler
    public void onUse(PlayerInteractEvent event){
        Player p = event.getPlayer();
        PlayerInventory inventory = p.getInventory();
        // Lore contains compares whole lines, so "Rapid I" does not match a "Rapid II" line; each
        // matching right-click fires one extra arrow.
        if (p.getItemInHand().getType() == Material.BOW 
        		&& (event.getAction() == Action.RIGHT_CLICK_AIR 
        			|| event.getAction() == Action.RIGHT_CLICK_BLOCK) 
        		&& p.getItemInHand().getItemMeta().hasLore() 
        		&& p.getItemInHand().getItemMeta().getLore().contains("Rapid I")){
        	// Without Infinity the shot needs an arrow in the inventory and removes one; with
        	// Infinity it is free.
        	if (!p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE) && inventory.contains(Material.ARROW))	{
        		
        		p.shootArrow();
                inventory.removeItem(new ItemStack(Material.ARROW));
                
        	}
        	if (p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE)){
        		p.shootArrow();
        	}
        }
        // Rapid II works the same way, but its arrows are critical and their velocity is
        // multiplied by 100.
        if (p.getItemInHand().getType() == Material.BOW 
        		&& (event.getAction() == Action.RIGHT_CLICK_AIR 
        			|| event.getAction() == Action.RIGHT_CLICK_BLOCK) 
        		&& p.getItemInHand().getItemMeta().hasLore() 
        		&& p.getItemInHand().getItemMeta().getLore().contains("Rapid II") ){
        	if (!p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE) && inventory.contains(Material.ARROW))	{

        		Arrow arrow = p.shootArrow();
        		arrow.setCritical(true);
        		arrow.setVelocity(arrow.getVelocity().multiply(100));

                inventory.removeItem(new ItemStack(Material.ARROW));

        	}
        	if (p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE)){
        		Arrow arrow = p.shootArrow();
        		arrow.setCritical(true);
        		arrow.setVelocity(arrow.getVelocity().multiply(100));
        	}
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Every join switches the tricks back on, even for a player who disabled them earlier.
        status.put(event.getPlayer(), true);
    }
}
