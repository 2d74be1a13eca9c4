// Stand-in for Brigadier's SuggestionsBuilder: what is typed so far and the suggestions for it.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsBuilder {
	public final List<String> suggestions = new ArrayList<>();
	private final String remaining;

	public SuggestionsBuilder(String remaining) {
		this.remaining = remaining;
	}

	public String getRemaining() {
		return remaining;
	}
}
