// Stand-in for Minecraft's MutableText (intermediary class_5250): a text and its style. Its string
// form is what the console shows: colour, text, then any click and hover action.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	private final String text;
	private class_2583 style = new class_2583(null, null, null);

	class_5250(String text) {
		this.text = text;
	}

	/** Sets the colour. */
	public class_5250 method_27692(class_124 colour) {
		style = style.method_10977(colour);
		return this;
	}

	/** Changes the style. */
	public class_5250 method_27694(UnaryOperator<class_2583> change) {
		style = change.apply(style);
		return this;
	}

	@Override
	public String toString() {
		return (style.colour() == null ? "" : "[" + style.colour() + "] ") + text
			+ (style.click() == null ? "" : " (click: " + style.click().action() + " " + style.click().value() + ")")
			+ (style.hover() == null ? "" : " (hover: " + style.hover().value() + ")");
	}
}
