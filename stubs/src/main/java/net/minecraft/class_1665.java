// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): an arrow that flies with drag and
// gravity, hits the first living entity its path crosses (vanilla damage, crit, punch, fire, piercing)
// or the ground at y = 0, where it stays.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public abstract class class_1665 extends class_1297 {
    public class_1666 field_7572 = class_1666.field_7592;
    private double damage = 2.0;
    private boolean critical;
    private int punch;
    private byte pierceLevel;
    private class_1297 owner;
    private boolean inGround;
    private Set<Integer> pierced;

    protected class_1665(String type, class_1937 world, double x, double y, double z) {
        super(type, world);
        width = 0.5f;
        height = 0.5f;
        method_5814(x, y, z);
    }

    protected class_1665(String type, class_1937 world, class_1309 owner) {
        this(type, world, owner.method_23317(), owner.method_5836(1.0f).field_1351 - 0.1, owner.method_23321());
        method_7432(owner);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        if (owner instanceof class_1657 p) field_7572 = p.method_31549().field_7477 ? class_1666.field_7594 : class_1666.field_7593;
    }

    public class_1297 method_24921() { return owner; }
    public void method_7438(double damage) { this.damage = damage; }
    public double method_7448() { return damage; }
    public void method_7439(boolean critical) { this.critical = critical; }
    public void method_7449(int punch) { this.punch = punch; }
    public void method_7451(byte level) { this.pierceLevel = level; }

    /** Aims along the shooter's pitch and yaw with seeded spread, adding the shooter's own motion. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double r = 0.017453292F;
        double fx = -Math.sin(yaw * r) * Math.cos(pitch * r);
        double fy = -Math.sin((pitch + roll) * r);
        double fz = Math.cos(yaw * r) * Math.cos(pitch * r);
        class_5819 random = field_6002.field_9229;
        class_243 v = new class_243(fx, fy, fz).method_1029()
                .method_1031(random.method_43059() * 0.0075 * divergence, random.method_43059() * 0.0075 * divergence,
                        random.method_43059() * 0.0075 * divergence)
                .method_1021(speed);
        class_243 sv = shooter.method_18798();
        // Standing at y = 0 stands for the shooter being on the ground here; Minecraft checks the
        // on-ground flag.
        velocity = v.method_1031(sv.field_1352, shooter.method_23318() <= 0 ? 0 : sv.field_1351, sv.field_1350);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public void method_5773() {
        if (fireTicks > 0) fireTicks--;
        // An arrow in the ground stays forever here; Minecraft discards it after 1200 ticks in the
        // ground.
        if (inGround || removed) return;
        class_243 start = method_19538();
        class_243 end = start.method_1031(velocity.field_1352, velocity.field_1351, velocity.field_1350);
        class_243 ground = null;
        if (end.field_1351 <= 0 && start.field_1351 > end.field_1351) {
            double t = start.field_1351 / (start.field_1351 - end.field_1351);
            ground = new class_243(start.field_1352 + velocity.field_1352 * t, 0, start.field_1350 + velocity.field_1350 * t);
            end = ground;
        }
        while (!removed) {
            class_1309 hit = firstEntityOnPath(start, end);
            if (hit == null) break;
            method_7454(new class_3966(hit));
            if (pierceLevel <= 0) break;
        }
        if (removed) return;
        if (ground != null) {
            method_5814(ground.field_1352, 0, ground.field_1350);
            method_24920(new class_3965());
            return;
        }
        method_5814(end.field_1352, end.field_1351, end.field_1350);
        velocity = velocity.method_1021(0.99).method_1031(0, -0.05, 0);
    }

    private class_1309 firstEntityOnPath(class_243 start, class_243 end) {
        class_1309 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1309 e : field_6002.method_8390(class_1309.class, method_5829().method_18804(end.method_1020(start)).method_1014(1.0),
                e -> e != owner && (pierced == null || !pierced.contains(e.id)))) {
            double distance = e.method_5829().method_1014(0.3).method_992(start, end).map(start::method_1022).orElse(Double.MAX_VALUE);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = e;
            }
        }
        return best;
    }

    protected void method_7454(class_3966 hit) {
        class_1297 entity = hit.method_17782();
        int amount = (int) Math.ceil(Math.max(0, velocity.method_1033() * damage));
        if (pierceLevel > 0) {
            if (pierced == null) pierced = new HashSet<>();
            if (pierced.size() >= pierceLevel + 1) {
                method_31472();
                return;
            }
            pierced.add(entity.id);
        }
        if (critical) amount = (int) Math.min((long) field_6002.field_9229.method_43048(amount / 2 + 2) + amount, Integer.MAX_VALUE);
        int oldFire = entity.method_20802();
        if (method_5809()) entity.method_5639(5);
        if (entity.method_5643(new class_1282("arrow"), amount)) {
            if (punch > 0) {
                class_243 push = new class_243(velocity.field_1352, 0, velocity.field_1350).method_1029().method_1021(punch * 0.6);
                if (push.method_1027() > 0) entity.method_5762(push.field_1352, 0.1, push.field_1350);
            }
            // The pitch is fixed at 1.0 here; Minecraft randomizes the pitch of this sound.
            field_6002.method_43128(null, x, y, z, class_3417.field_15151, class_3419.field_15248, 1.0f, 1.0f);
            if (pierceLevel <= 0) method_31472();
        } else {
            entity.method_20803(oldFire);
            // Minecraft also turns a bounced arrow round by 180 degrees and discards it when
            // nearly stopped; neither happens here.
            velocity = velocity.method_1021(-0.1);
        }
    }

    protected void method_24920(class_3965 hit) {
        inGround = true;
        velocity = class_243.field_1353;
        critical = false;
        pierceLevel = 0;
        pierced = null;
        // The pitch is fixed at 1.0 here, unlike Minecraft's randomized pitch.
        field_6002.method_43128(null, x, y, z, class_3417.field_15151, class_3419.field_15248, 1.0f, 1.0f);
    }

    @Override
    public String describe() {
        return super.describe() + String.format(" damage %.2f speed %.2f", damage, velocity.method_1033())
                + (critical ? " critical" : "") + (inGround ? " in ground" : "") + " pickup " + field_7572;
    }

    public enum class_1666 {
        field_7592, field_7593, field_7594
    }
}
