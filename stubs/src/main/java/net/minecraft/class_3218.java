// Stand-in for Minecraft's ServerWorld (intermediary class_3218): keeps and prints each block set.
package net.minecraft;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_3218 {
	public final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
	private final PrintStream out;

	class_3218(PrintStream out) {
		this.out = out;
	}

	/** Sets a block. */
	public void method_8501(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
		out.println("Set " + state + " at " + pos);
	}
}
