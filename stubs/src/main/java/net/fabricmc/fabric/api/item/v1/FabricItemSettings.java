// Stand-in for Fabric API's FabricItemSettings.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1814;

public class FabricItemSettings extends class_1792.class_1793 {
    public FabricItemSettings maxDamage(int maxDamage) {
        this.maxDamage = maxDamage;
        return this;
    }

    public FabricItemSettings rarity(class_1814 rarity) {
        method_7894(rarity);
        return this;
    }

    public FabricItemSettings group(class_1761 group) {
        method_7892(group);
        return this;
    }

    public FabricItemSettings fireproof() {
        method_24359();
        return this;
    }
}
