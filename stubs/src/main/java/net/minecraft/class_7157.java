// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157); the mod reads nothing from it.
package net.minecraft;

public class class_7157 {
}
