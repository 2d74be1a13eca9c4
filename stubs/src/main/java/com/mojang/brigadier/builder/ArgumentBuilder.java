// Stand-in for Brigadier's ArgumentBuilder. Here the builder is also the node of the command tree
// that it builds.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	public final String name;
	public final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
	public Command<S> command;

	protected ArgumentBuilder(String name) {
		this.name = name;
	}

	/** A child of a name already here is merged into the one here. */
	@SuppressWarnings("unchecked")
	public T then(ArgumentBuilder<S, ?> child) {
		ArgumentBuilder<S, ?> existing = children.putIfAbsent(child.name, child);
		if (existing != null && existing != child) {
			if (child.command != null) {
				existing.command = child.command;
			}
			child.children.values().forEach(existing::then);
		}
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T executes(Command<S> command) {
		this.command = command;
		return (T) this;
	}
}
