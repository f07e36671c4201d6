// Stand-in for Brigadier's SuggestionsBuilder: keeps the suggestions that start with what is typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {

    private final String typed;
    private final List<String> list = new ArrayList<>();

    public SuggestionsBuilder(String typed) {
        this.typed = typed;
    }

    public SuggestionsBuilder suggest(String text) {
        // Brigadier's builder neither filters by prefix nor keeps this order.
        if (text.startsWith(typed)) list.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}
