// Stand-in for Brigadier's argument type: reads an argument's value from the rest of the input.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Takes the remaining text, not a StringReader as in Brigadier.
     */
    T parse(String rest);
}
