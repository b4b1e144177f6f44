// Stand-in for Minecraft's ChatFormatting: the formatting codes that chat and item texts carry.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    BOLD('l'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripFormatting(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
