// Stand-in for Minecraft's Style (intermediary class_2583): colour, click and hover of a text.
package net.minecraft;

public record class_2583(class_124 colour, class_2558 click, class_2568 hover) {
	/** With this colour. */
	public class_2583 method_10977(class_124 colour) {
		return new class_2583(colour, click, hover);
	}

	/** With this click event. */
	public class_2583 method_10958(class_2558 click) {
		return new class_2583(colour, click, hover);
	}

	/** With this hover event. */
	public class_2583 method_10949(class_2568 hover) {
		return new class_2583(colour, click, hover);
	}
}
