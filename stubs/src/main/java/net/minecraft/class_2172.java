// Stand-in for Minecraft's CommandSource (intermediary class_2172): its suggestion helper.
package net.minecraft;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;

public interface class_2172 {
	/** Suggests the candidates that start with what is typed, ignoring case. */
	static List<String> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
		String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (String candidate : candidates) {
			if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) {
				builder.suggestions.add(candidate);
			}
		}
		return builder.suggestions;
	}
}
