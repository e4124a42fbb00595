// Stand-in for Bukkit's Arrow.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Arrow {
    /**
     * Velocity is only stored; the arrow never moves, unlike a Bukkit arrow entity.
     */
    private Vector velocity;
    private boolean critical;

    public Arrow(Vector velocity) { this.velocity = velocity; }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isCritical() { return critical; }
    public void setCritical(boolean critical) { this.critical = critical; }
}
