/*
 * Writes each option text it receives to the owning listener's console chat log and then adds a
 * newline; the boolean flag is ignored.
 */
package unnamed;

class ConsoleLineWriter extends ColorOption {
   final ChatCommandListener owner;

   ConsoleLineWriter(ChatCommandListener owner) {
      this.owner = owner;
   }

   @Override
   public void setOption(String text, boolean flag) {
      this.owner.console.chatLog.append2(text, false);
      this.owner.console.chatLog.append3("\n");
   }
}
