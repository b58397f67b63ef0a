// Stand-in for Minecraft's LivingEntity (class_1309): health, status effects, fire and using an item.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    protected float health;
    protected final Map<class_1294, class_1293> effects = new LinkedHashMap<>();
    protected class_1799 activeItem = class_1799.field_8037;
    protected int itemUseTimeLeft;
    private int timeUntilRegen;
    private float lastDamageTaken;

    public class_1309(String type, class_1937 world, float health) {
        super(type, world);
        this.health = health;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (removed || health <= 0) return false;
        // Vanilla's invulnerability frames: within 10 ticks of a hit only a bigger hit counts, by the difference
        if (timeUntilRegen > 10) {
            if (amount <= lastDamageTaken) return false;
            float taken = amount;
            amount -= lastDamageTaken;
            lastDamageTaken = taken;
        } else {
            lastDamageTaken = amount;
            timeUntilRegen = 20;
        }
        health -= amount;
        field_6002.log(String.format("%s took %.1f %s damage, health %.1f", method_5477().getString(), amount, source.name, Math.max(0, health)));
        if (health <= 0) {
            health = 0;
            // Death removes the entity at once here; Minecraft keeps a dead living entity for 20
            // ticks of death animation before removing it.
            removed = true;
            field_6002.log(method_5477().getString() + " died");
        }
        return true;
    }

    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.type);
        // A weaker effect is simply refused here, whereas Minecraft keeps a longer, weaker effect
        // hidden behind the stronger one.
        if (old != null && (old.amplifier > effect.amplifier || old.amplifier == effect.amplifier && old.duration >= effect.duration)) {
            return false;
        }
        effects.put(effect.type, effect);
        return true;
    }

    public boolean method_6016(class_1294 type) {
        return effects.remove(type) != null;
    }

    public class_1799 method_6047() {
        // Always empty for plain living entities in this stub; Minecraft returns the main-hand
        // equipment.
        return class_1799.field_8037;
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public int method_6014() {
        return itemUseTimeLeft;
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1268 method_6058() {
        // Always the main hand here; Minecraft returns the hand passed when use began.
        return class_1268.field_5808;
    }

    public void method_20236(class_1268 hand) {
        field_6002.log(method_5477().getString() + "'s held item broke");
    }

    /** Starts using the held item (as vanilla setCurrentHand). */
    public void method_6019(class_1268 hand) {
        // The hand argument is ignored and the main-hand stack used, unlike Minecraft, which takes
        // the stack in the given hand.
        class_1799 stack = method_6047();
        if (stack.method_7960()) return;
        activeItem = stack;
        itemUseTimeLeft = stack.method_7909().method_7881(stack);
    }

    /** Releases the item in use (as vanilla stopUsingItem). */
    public void method_6075() {
        if (!activeItem.method_7960()) {
            activeItem.method_7909().method_7840(activeItem, field_6002, this, itemUseTimeLeft);
        }
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    @Override
    public void method_5773() {
        if (fireTicks > 0 && fireTicks % 20 == 0) method_5643(new class_1282("onFire"), 1.0f);
        super.method_5773();
        if (timeUntilRegen > 0) timeUntilRegen--;
        Iterator<class_1293> it = effects.values().iterator();
        while (it.hasNext() && !removed) {
            class_1293 effect = it.next();
            int interval = 25 >> effect.amplifier;
            if (effect.type == class_1294.field_5899 && (interval <= 0 || effect.duration % interval == 0) && health > 1.0f) {
                method_5643(class_1282.field_5846, 1.0f);
            }
            if (--effect.duration <= 0) it.remove();
        }
        if (method_6115()) {
            if (activeItem != method_6047()) {
                activeItem = class_1799.field_8037;
            } else {
                activeItem.method_7909().method_7852(field_6002, this, activeItem, itemUseTimeLeft);
                // Reaching zero finishes nothing here; Minecraft consumes the item through its
                // finish-using step when the use time runs out.
                --itemUseTimeLeft;
            }
        }
    }

    @Override
    public String describe() {
        return super.describe() + String.format(" health %.1f", health) + (effects.isEmpty() ? "" : " effects " + effects.values());
    }
}
