// Stand-in for Minecraft's HoverEvent (intermediary class_2568) and its action (class_5247).
package net.minecraft;

public record class_2568(class_5247 action, Object value) {
	/** field_24342: show text. */
	public enum class_5247 {
		field_24342
	}
}
