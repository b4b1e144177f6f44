// Stand-in for Minecraft's Style: whether a text is italic.
package net.minecraft.network.chat;

public record Style(boolean italic) {
    public static final Style EMPTY = new Style(false);

    public Style withItalic(Boolean italic) {
        return new Style(Boolean.TRUE.equals(italic));
    }
}
