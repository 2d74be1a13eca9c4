// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses an argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	public final ArgumentType<T> type;
	public SuggestionProvider<S> suggestions;

	/**
	 * This constructor is public here, while Brigadier's is private and reached through
	 * argument().
	 */
	public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
		super(name);
		this.type = type;
	}

	public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
		this.suggestions = provider;
		return this;
	}
}
