// Stand-in for Minecraft's Entity (class_1297): position, velocity, rotation, tags, fire; plain movement.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    public final int id;
    public final String type;
    public class_1937 field_6002;
    public boolean field_6037;
    protected double x, y, z;
    protected class_243 velocity = class_243.field_1353;
    protected float yaw, pitch;
    protected float width = 0.6f, height = 1.95f;
    protected int fireTicks;
    protected boolean sprinting;
    public boolean removed;
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();

    public class_1297(String type, class_1937 world) {
        this.type = type;
        this.field_6002 = world;
        this.id = world.nextEntityId++;
        this.uuid = new UUID(world.field_9229.method_43055(), world.field_9229.method_43055());
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public String method_5820() { return method_5845(); }
    /**
     * Here the name is the type and id joined by '#'; Minecraft gives the custom name or the
     * entity type's display name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(type + "#" + id); }
    public Set<String> method_5752() { return tags; }
    public boolean method_5805() { return !removed; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public boolean method_5809() { return fireTicks > 0; }
    public class_243 method_18798() { return velocity; }

    public boolean method_5780(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public void method_5639(int seconds) {
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    public void method_18800(double vx, double vy, double vz) {
        velocity = new class_243(vx, vy, vz);
    }

    public void method_5762(double dx, double dy, double dz) {
        velocity = velocity.method_1031(dx, dy, dz);
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_238 method_5829() {
        double r = width / 2.0;
        return new class_238(x - r, y, z - r, x + r, y + height, z + r);
    }

    public float method_5739(class_1297 other) {
        return (float) method_19538().method_1022(other.method_19538());
    }

    /** The look vector from pitch and yaw, as vanilla computes it. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; Minecraft interpolates between the previous and current pitch
        // and yaw with it.
        double f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public class_243 method_5663() {
        return method_5828(1.0f);
    }

    /**
     * tickDelta is ignored here; Minecraft interpolates between the previous and current position
     * with it.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + height * 0.85, z);
    }

    public void method_31472() {
        removed = true;
    }

    /** Plain movement: velocity moves the entity, gravity and drag act, the ground at y = 0 stops it. */
    public void method_5773() {
        if (fireTicks > 0) fireTicks--;
        if (velocity.method_1027() == 0 && y <= 0) return;
        x += velocity.field_1352;
        y += velocity.field_1351;
        z += velocity.field_1350;
        if (y <= 0) {
            y = 0;
            velocity = new class_243(velocity.field_1352 * 0.6, 0, velocity.field_1350 * 0.6);
            if (velocity.method_1027() < 1.0E-4) velocity = class_243.field_1353;
        } else {
            velocity = new class_243(velocity.field_1352 * 0.91, (velocity.field_1351 - 0.08) * 0.98, velocity.field_1350 * 0.91);
        }
    }

    public String describe() {
        String label = type + "#" + id, name = method_5477().getString();
        return String.format("%s at %.2f %.2f %.2f", name.equals(label) ? label : name + " (" + label + ")", x, y, z)
                + (fireTicks > 0 ? " fire " + fireTicks : "") + (tags.isEmpty() ? "" : " tags " + tags);
    }
}
