// Stand-in for Minecraft's command.CommandSource, under its intermediary name: suggestMatching keeps the candidates
// that start with what is typed after the builder's start, ignoring case.

package net.minecraft;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {  // suggestMatching
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidates) {
            // Only prefixes of the whole candidate match here; Minecraft also matches the typed
            // text at any word after an underscore.
            if (c.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(c);
        }
        return builder.buildFuture();
    }
}
