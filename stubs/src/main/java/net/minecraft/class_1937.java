// Stand-in for Minecraft's World (class_1937): time, the seeded random, entities, sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    /**
     * Always false here; vanilla sets it per world.
     */
    public final boolean field_9236 = false;
    public final class_5819 field_9229;
    protected long time;
    protected final List<class_1297> entities = new ArrayList<>();
    int nextEntityId = 1;

    protected class_1937(class_5819 random) {
        this.field_9229 = random;
    }

    public abstract void log(String line);

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return field_9229;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public List<class_1297> entities() {
        return entities;
    }

    /**
     * Only logs here; vanilla sends the sound to nearby players except the one given.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) {
        log(String.format("sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", sound, x, y, z, volume, pitch));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.removed && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return method_8390(class_1297.class, box, e -> e != except && predicate.test(e));
    }
}
