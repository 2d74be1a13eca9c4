// Stand-in for Minecraft's Formatting (intermediary class_124): the text colours the mod uses.
package net.minecraft;

public enum class_124 {
	field_1061("red"), field_1060("green"), field_1075("aqua");

	private final String colour;

	class_124(String colour) {
		this.colour = colour;
	}

	@Override
	public String toString() {
		return colour;
	}
}
