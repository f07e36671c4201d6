// Stand-in for Minecraft's MutableComponent: plain text that others can be appended to.
package net.minecraft.network.chat;

public class MutableComponent implements Component {

    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component other) {
        text.append(other.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
