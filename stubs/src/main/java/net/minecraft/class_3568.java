// Stand-in for Minecraft 1.20.1's LightingProvider (class_3568): lighting is not rebuilt, checks are ignored.
package net.minecraft;

public class class_3568 {
    public void method_15513(class_2338 pos) {
    }
}
