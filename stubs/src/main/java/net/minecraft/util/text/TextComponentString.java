// Stand-in for Minecraft's net.minecraft.util.text.TextComponentString: a chat message of plain text.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
   private final String text;

   public TextComponentString(String text) {
      this.text = text;
   }

   public String getUnformattedText() {
      return text;
   }
}
