// Stand-in for Minecraft's CommandManager (intermediary class_2170) and its registration
// environment (class_5364).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
	/** A literal node. */
	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	/** An argument node. */
	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
		return new RequiredArgumentBuilder<>(name, type);
	}

	public static class class_5364 {
	}
}
