// Stand-in for Minecraft's UnclampedModelPredicateProvider (class_6395).
package net.minecraft;

public interface class_6395 {
    float call(class_1799 stack, class_1937 world, class_1309 entity, int seed);
}
