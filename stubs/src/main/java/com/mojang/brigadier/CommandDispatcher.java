// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a typed line and lists
// suggestions for a partly typed one. Words are split on spaces; an argument takes the rest of the
// line, as greedyString, the only argument type here, does.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	/** Literal nodes of one name are merged, so separate registrations share them. */
	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String line, S source) {
		ArgumentBuilder<S, ?> node = root;
		Map<String, Object> arguments = new HashMap<>();
		String rest = line.trim();
		while (!rest.isEmpty()) {
			RequiredArgumentBuilder<S, ?> argument = argumentOf(node);
			if (argument != null) {
				arguments.put(argument.name, argument.type.parse(rest));
				node = argument;
				break;
			}
			String[] words = rest.split(" +", 2);
			node = node.children.get(words[0]);
			if (node == null) {
				throw new IllegalArgumentException("Unknown command: " + line);
			}
			rest = words.length > 1 ? words[1] : "";
		}
		if (node.command == null) {
			throw new IllegalArgumentException("Incomplete command: " + line);
		}
		return node.command.run(new CommandContext<>(source, arguments));
	}

	public List<String> suggest(String partial, S source) {
		ArgumentBuilder<S, ?> node = root;
		String rest = partial.stripLeading();
		while (true) {
			RequiredArgumentBuilder<S, ?> argument = argumentOf(node);
			if (argument != null) {
				return argument.suggestions == null ? List.of()
					: argument.suggestions.getSuggestions(new CommandContext<>(source, Map.of()), new SuggestionsBuilder(rest));
			}
			int space = rest.indexOf(' ');
			if (space < 0) {
				String typed = rest;
				return node.children.keySet().stream().filter(name -> name.startsWith(typed)).collect(Collectors.toList());
			}
			node = node.children.get(rest.substring(0, space));
			if (node == null) {
				return List.of();
			}
			rest = rest.substring(space + 1);
		}
	}

	private RequiredArgumentBuilder<S, ?> argumentOf(ArgumentBuilder<S, ?> node) {
		for (ArgumentBuilder<S, ?> child : node.children.values()) {
			if (child instanceof RequiredArgumentBuilder) {
				return (RequiredArgumentBuilder<S, ?>) child;
			}
		}
		return null;
	}
}
