// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

public class class_2248 {
	private final String name;

	class_2248(String name) {
		this.name = name;
	}

	/** The default state. */
	public class_2680 method_9564() {
		return new class_2680(name);
	}
}
