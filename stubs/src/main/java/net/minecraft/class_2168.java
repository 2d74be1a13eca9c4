// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): the console or player
// running a command. Feedback is printed; an error is printed red.
package net.minecraft;

import java.io.PrintStream;
import java.util.function.Supplier;

public class class_2168 {
	private final PrintStream out;
	private final class_3218 world;

	public class_2168(PrintStream out) {
		this.out = out;
		this.world = new class_3218(out);
	}

	/** Sends feedback. */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		out.println(feedback.get());
	}

	/** Sends an error. */
	public void method_9213(class_2561 message) {
		out.println(((class_5250) message).method_27692(class_124.field_1061));
	}

	/** The world. */
	public class_3218 method_9225() {
		return world;
	}
}
