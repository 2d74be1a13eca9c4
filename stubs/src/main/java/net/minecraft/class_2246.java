// Stand-in for Minecraft's Blocks (intermediary class_2246): the one block the mod places.
package net.minecraft;

public class class_2246 {
	/** Stone. */
	public static final class_2248 field_10340 = new class_2248("stone");
}
