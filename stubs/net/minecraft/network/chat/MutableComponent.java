// Stand-in for Minecraft's MutableComponent: a translation key, its arguments and its style; its
// text resolves through the lang files, filling %s and %d, and a key with no entry shows as itself.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?[sd]");
    public final String key;
    public final Object[] args;
    public final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    @Override
    public String getString() {
        Matcher matcher = ARGUMENT.matcher(Language.get(key));
        StringBuilder text = new StringBuilder();
        int next = 0;
        // This stub has no "%%" escape, while Minecraft turns "%%" into a single percent sign.
        while (matcher.find()) {
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            matcher.appendReplacement(text, Matcher.quoteReplacement(
                    arg instanceof FormattedText formatted ? formatted.getString() : String.valueOf(arg)));
        }
        return matcher.appendTail(text).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
