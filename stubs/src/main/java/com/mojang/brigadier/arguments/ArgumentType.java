// Stand-in for Brigadier's ArgumentType: parses the rest of the typed line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
	T parse(String rest);
}
