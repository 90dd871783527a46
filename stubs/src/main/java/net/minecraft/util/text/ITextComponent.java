// Stand-in for Minecraft's net.minecraft.util.text.ITextComponent: a chat message's text.
package net.minecraft.util.text;

public interface ITextComponent {
   String getUnformattedText();
}
