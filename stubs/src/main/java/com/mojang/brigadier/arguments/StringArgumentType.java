// Stand-in for Brigadier's StringArgumentType: greedyString takes the rest of the line as it is.
package com.mojang.brigadier.arguments;

public class StringArgumentType implements ArgumentType<String> {
	public static StringArgumentType greedyString() {
		return new StringArgumentType();
	}

	@Override
	public String parse(String rest) {
		return rest;
	}
}
