// Stand-in for Bukkit's org.bukkit.ChatColor: only the colour-code translation the plugin calls.
package org.bukkit;

public enum ChatColor {
    ;

    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";

    /** Turns altColorChar followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
