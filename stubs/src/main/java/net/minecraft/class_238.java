// Stand-in for Minecraft's Box (class_238): expand, stretch, intersects and raycast.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public class_238 method_1014(double v) {
        return new class_238(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v);
    }

    public class_238 method_18804(class_243 d) {
        return new class_238(Math.min(minX, minX + d.field_1352), Math.min(minY, minY + d.field_1351), Math.min(minZ, minZ + d.field_1350),
                Math.max(maxX, maxX + d.field_1352), Math.max(maxY, maxY + d.field_1351), Math.max(maxZ, maxZ + d.field_1350));
    }

    public boolean method_994(class_238 o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Where the segment from start to end enters this box, if it does (a start inside the box is no hit). */
    public Optional<class_243> method_992(class_243 start, class_243 end) {
        double[] s = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {end.field_1352 - s[0], end.field_1351 - s[1], end.field_1350 - s[2]};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return Optional.empty();
                continue;
            }
            double t1 = (lo[i] - s[i]) / d[i], t2 = (hi[i] - s[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || enter < 0 || enter > 1) return Optional.empty();
        return Optional.of(new class_243(s[0] + d[0] * enter, s[1] + d[1] * enter, s[2] + d[2] * enter));
    }
}
