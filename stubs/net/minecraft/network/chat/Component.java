// Stand-in for the game's Component: a literal text, or a key translated from its mod's en_us lang file (the key itself when missing).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Component {
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    public String getString() {
        if (!translatable || text.split("\\.").length < 2) {
            return text;
        }
        // Reads only the en_us.json named by the key's second dot-separated part; the game looks
        // keys up in its loaded language table, merged from its resources.
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + text.split("\\.")[1] + "/lang/en_us.json")) {
            Matcher matcher = ENTRY.matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                if (matcher.group(1).equals(text)) {
                    return matcher.group(2);
                }
            }
            return text;
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
