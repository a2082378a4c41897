package unnamed;

class ConsoleLineWriter extends ColorOption {
   final ChatCommandListener owner;

   ConsoleLineWriter(ChatCommandListener owner) {
      this.owner = owner;
   }

   @Override
   public void setOption(String text, boolean flag) {
      this.owner.console.output.print(text, false);
      this.owner.console.output.print("\n");
   }
}
