// Stand-in for the game's Component: a piece of chat text, literal or a translation key.
package net.minecraft.network.chat;

public interface Component {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    /** The literal text, or the translation key (no language files here). */
    String getString();

    /** Writes the text as the game's JSON form, {"text":...} or {"translate":...}. */
    static String toJson(Component component) {
        MutableComponent c = (MutableComponent) component;
        String field = c.key() != null ? "translate" : "text";
        String value = c.key() != null ? c.key() : c.getString();
        // Escapes only backslashes and quotes; the game, through Gson, also escapes newlines.
        return "{\"" + field + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    /** Reads what toJson wrote; any other string reads as literal text. */
    static MutableComponent fromJson(String json) {
        for (String field : new String[] {"text", "translate"}) {
            String head = "{\"" + field + "\":\"";
            if (json.startsWith(head) && json.endsWith("\"}")) {
                String value = json.substring(head.length(), json.length() - 2).replace("\\\"", "\"").replace("\\\\", "\\");
                return field.equals("text") ? m_237113_(value) : translatable(value);
            }
        }
        return m_237113_(json);
    }
}
