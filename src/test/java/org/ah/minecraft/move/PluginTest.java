/*
 * JUnit tests drive a plug-in through the stub Server, with no game running. Before each test,
 * start makes a fresh Server, loads the plug-in that the plugin.yml on the class path names, puts
 * Steve online at (0.5, 64, 0.5) facing +z, and ticks once. Helpers set look, sneak and sprint
 * state, then call Server.move or Server.click so the plug-in's handlers run; assertions read what
 * those handlers left on the stub Player. The stubs have no physics, so a set velocity never moves
 * anyone, and a tick changes things only through scheduled tasks.
 */
package org.ah.minecraft.move;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.util.*;

import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.*;

public class PluginTest {
    private Server server;
    private Player steve;

    @Before
    public void start() throws Exception {
        server = new Server();
        server.load(getClass().getClassLoader());
        steve = server.join("Steve");
        // Server.tick adds one to the clock before it compares, so this tick runs, once, each
        // repeating task scheduled with delay 0 or 1 before any test starts.
        server.tick();
    }

    /**
     * getLocation hands back a copy, so the pitch counts only once it is teleported back; by
     * Location.getDirection, pitch 90 looks straight down and -90 straight up.
     */
    private static void look(Player p, float pitch) {
        Location l = p.getLocation();
        l.setPitch(pitch);
        p.teleport(l);
    }

    /**
     * Steps 0.4 up while sneaking and looking straight down; a test that flips again first steps
     * back down 0.4.
     */
    private void flip(Player p) {
        look(p, 90);
        p.setSneaking(true);
        server.move(p, 0, 0.4, 0);
    }

    /**
     * The tick between the two setters runs any scheduled task while Steve sprints without
     * sneaking; highJump sets them in the other order. The 0.3 step is along +z, the way yaw 0
     * faces.
     */
    private void sprintThenSneak(double dy) {
        steve.setSprinting(true);
        server.tick();
        steve.setSneaking(true);
        server.move(steve, 0, dy, 0.3);
    }

    /**
     * Lore goes on getItemMeta's meta without setItemMeta, and reaches the bow only because the
     * stub ItemStack keeps one live meta. The right click is the first shot.
     */
    private void hold(String lore, boolean infinite, int arrows) {
        ItemStack bow = new ItemStack(BOW);
        bow.getItemMeta().setLore(Arrays.asList(lore));
        if (infinite) bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
        steve.setItemInHand(bow);
        if (arrows > 0) steve.getInventory().addItem(new ItemStack(ARROW, arrows));
        server.click(steve, Action.RIGHT_CLICK_AIR);
    }

    /**
     * At yaw 0 and pitch 0 the stub's shootArrow gives speed 3 (unit direction times 3), so 300 is
     * a hundredfold; the single arrow stays exactly when the bow has ARROW_INFINITE.
     */
    private void assertRapidTwo(boolean infinite) {
        hold("Rapid II", infinite, 1);
        assertTrue(steve.arrows.get(0).isCritical());
        assertEquals(300, steve.arrows.get(0).getVelocity().length(), 1e-9);
        assertEquals(infinite, steve.getInventory().contains(ARROW));
    }

    @Test
    public void help() {
        server.dispatch(steve, "/advancedMove");
        assertEquals(11, steve.messages.size());
        assertEquals(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "ADVANCED MOVE!", steve.messages.get(0));
    }

    @Test
    public void disableThenEnable() {
        server.dispatch(steve, "/advancedMove disable");
        flip(steve);
        assertEquals(0, steve.getVelocity().getY(), 0);
        // Back at y 64, Server.move finds stone under Steve again, so the next flip starts on the
        // ground.
        server.move(steve, 0, -0.4, 0);
        server.dispatch(steve, "/advancedMove enable");
        flip(steve);
        assertEquals(1, steve.getVelocity().getY(), 0);
        assertEquals(3, steve.messages.size());
        assertTrue(steve.messages.get(0).contains("diabled") && steve.messages.get(1).contains("enabled"));
    }

    @Test
    public void longJump() {
        sprintThenSneak(0.4);
        double z = steve.getVelocity().getZ();
        assertEquals(0.45, steve.getVelocity().getY(), 0);
        assertTrue(z >= 1 && z < 2 && steve.getFoodLevel() >= 19);
        assertEquals(Arrays.asList(ChatColor.GREEN + "Whoosh! Long Jump!"), steve.messages);
    }

    @Test
    public void highJump() {
        // Sneaking before the tick and sprinting after it, the reverse of sprintThenSneak, is
        // expected to give a vertical velocity of exactly 1.
        steve.setSneaking(true);
        server.tick();
        steve.setSprinting(true);
        server.move(steve, 0, 0.4, 0);
        assertEquals(1, steve.getVelocity().getY(), 0);
        assertEquals(Arrays.asList(ChatColor.DARK_GREEN + "Weehee! High Jump!"), steve.messages);
    }

    @Test
    public void backFlip() {
        flip(steve);
        assertEquals(-Math.cos(Math.toRadians(50)), steve.getVelocity().getZ(), 1e-9);
        assertEquals(1, steve.getVelocity().getY(), 0);
        // One tick takes pitch from 90 to 75; after the 0.4 drop back to y 64, two more ticks are
        // expected to reach 60.
        server.tick();
        assertEquals(75, steve.getLocation().getPitch(), 0);
        server.move(steve, 0, -0.4, 0);
        server.tick();
        server.tick();
        assertEquals(60, steve.getLocation().getPitch(), 0);
    }

    @Test
    public void roll() {
        sprintThenSneak(0);
        // The move alone leaves y at 64, so 63 means a handler lowered Steve one block; z is 0.8
        // after the 0.3 step, so 1.8 next means one block in one tick.
        assertEquals(63, steve.getLocation().getY(), 0);
        server.tick();
        assertEquals(1.8, steve.getLocation().getZ(), 1e-9);
        for (int i = 0; i < 5; i++) server.tick();
        Location l = steve.getLocation();
        assertTrue(l.getPitch() == 75 && l.getY() == 64 && l.getZ() > 4 && steve.getHealth() == 20);
    }

    @Test
    public void spinJump() {
        look(steve, -90);
        steve.setSneaking(true);
        server.move(steve, 0, 0.4, 0);
        assertEquals(64.7, steve.getLocation().getY(), 1e-6);
        assertEquals(0.9, steve.getVelocity().getY(), 0);
        for (int i = 0; i < 7; i++) server.tick();
        assertEquals(-150, steve.getLocation().getYaw(), 0);
        server.move(steve, 0, -0.7, 0);
        server.tick();
        server.tick();
        assertEquals(-120, steve.getLocation().getYaw(), 0);
    }

    @Test
    public void wallJump() {
        // Steve stands at z 0.5 facing +z, so after he rises 2 this stone is the block right ahead
        // of him, with air below him down to y 64.
        server.getWorld().setType(0, 66, 1, STONE);
        server.move(steve, 0, 2, 0);
        server.tick();
        steve.setSneaking(true);
        steve.setFallDistance(3);
        server.move(steve, 0, -0.5, 0);
        assertEquals(-0.45, steve.getVelocity().getZ(), 1e-9);
        assertEquals(0.75, steve.getVelocity().getY(), 0);
        assertEquals(0, steve.getFallDistance(), 0);
    }

    @Test
    public void fastSwim() {
        server.getWorld().setType(0, 64, 0, STATIONARY_WATER);
        look(steve, 30);
        steve.setSneaking(true);
        server.move(steve, 0, 0, 0.1);
        assertEquals(0, steve.getVelocity().getY(), 0);
        // At pitch 30 getDirection is (0, -0.5, cos 30°); the expected velocity is that vector
        // with y set to 0.
        assertEquals(Math.cos(Math.toRadians(30)), steve.getVelocity().getZ(), 1e-9);
    }

    @Test
    public void rapidOne() {
        hold("Rapid I", false, 2);
        server.click(steve, Action.RIGHT_CLICK_BLOCK);
        assertEquals(2, steve.arrows.size());
        assertFalse(steve.getInventory().contains(ARROW) || steve.arrows.get(0).isCritical());
    }

    @Test
    public void rapidTwo() {
        assertRapidTwo(false);
    }

    @Test
    public void rapidTwoWithInfinity() {
        assertRapidTwo(true);
    }

    @Test
    public void joinAndOnlineAtEnable() throws Exception {
        // The new Server replaces the one Bukkit.getServer returns; Alex joins before any listener
        // is registered, yet is expected to flip like Steve.
        server = new Server();
        Player alex = server.join("Alex");
        server.load(getClass().getClassLoader());
        steve = server.join("Steve");
        server.tick();
        flip(alex);
        flip(steve);
        assertEquals(1, alex.getVelocity().getY(), 0);
        assertEquals(1, steve.getVelocity().getY(), 0);
    }

    @Test
    public void flipsThatEndTogether() {
        Player alex = server.join("Alex");
        server.tick();
        for (Player p : server.getOnlinePlayers()) flip(p);
        for (Player p : server.getOnlinePlayers()) server.move(p, 0, -0.4, 0);
        server.tick();
        server.tick();
        assertEquals(75, steve.getLocation().getPitch(), 0);
        assertEquals(75, alex.getLocation().getPitch(), 0);
    }

    @Test
    public void usageForOtherWordsAndSenders() {
        List<String> console = new ArrayList<>();
        server.dispatch(steve, "/advancedMove fly");
        server.dispatch(console::add, "/advancedMove");
        // Both equal the plugin.yml usage with <command> replaced by the typed label, which is
        // what Server.dispatch sends when onCommand returns false.
        assertEquals(Arrays.asList("/advancedMove [enable|disable]"), steve.messages);
        assertEquals(steve.messages, console);
    }

    @Test
    public void noMoveWithFoodTwelveOrLess() {
        steve.setFoodLevel(12);
        flip(steve);
        assertTrue(steve.getVelocity().getY() == 0 && steve.messages.isEmpty());
    }

    @Test
    public void rollIntoAWall() {
        server.getWorld().setType(0, 64, 2, STONE);
        sprintThenSneak(0);
        server.tick();
        server.tick();
        Location l = steve.getLocation();
        assertTrue(steve.getHealth() == 17 && l.getY() == 64 && l.getPitch() == 15);
    }

    @Test
    public void rapidBowRules() {
        hold("Rapid I", false, 0);
        hold("Rapid II", false, 0);
        assertTrue(steve.arrows.isEmpty());
        hold("Rapid I", true, 1);
        server.click(steve, Action.LEFT_CLICK_AIR);
        assertEquals(1, steve.arrows.size());
        assertTrue(steve.getInventory().contains(ARROW));
    }
}
