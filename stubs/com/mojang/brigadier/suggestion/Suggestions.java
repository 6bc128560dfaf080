// Stand-in for Brigadier's Suggestions: the texts that may replace the input from `start` on.

package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(int start, List<String> list) {
    public String apply(String input, int index) {
        return input.substring(0, start) + list.get(index);
    }
}
