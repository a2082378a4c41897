package unnamed;

/**
 * Holds a command, its arguments and options, and builds one command line per argument.
 */
public class CommandSpec
{
   private Command command;

   private KeyPair args[];

   private String options[];

   private boolean suffixed;

   public KeyPair[] getArgs ()
   {
      return args;
   }

   public void setArgs (KeyPair args[])
   {
      this.args = args;
   }

   public Command getCommand ()
   {
      return command;
   }

   public void setCommand (Command command)
   {
      this.command = command;
   }

   public String[] getOptions ()
   {
      return options;
   }

   public void setOptions (String options[])
   {
      this.options = options;
   }

   public boolean isSuffixed ()
   {
      return suffixed;
   }

   public void setSuffixed (boolean suffixed)
   {
      this.suffixed = suffixed;
   }

   /**
    * Formats the command line for the argument at index i.
    * @param i index of the argument to format
    * @return the command name, its options and the quoted argument
    *          (the argument takes an added last slot when suffixed,
    *          else replaces the last option), or only the argument
    *          when there is no command or nothing to put after it
    */
   public String formatArg (int i)
   {
      StringBuilder output = new StringBuilder ();
      // The long form needs a command and either the suffixed flag or at least one option.
      boolean longForm = command != null
              && (suffixed || (options != null && options.length > 0));
      if (longForm)
      {
         output.append (command.getName ());
         // Suffixed with null options writes only the command name and drops the argument.
         if (options != null)
         {
            output.append (" ");
            // Suffixed copies the options into a longer array; else the last option slot is
            // overwritten in the shared options array itself.
            String opts[] = suffixed ? new String[options.length + 1] : options;
            if (suffixed)
               System.arraycopy (options, 0, opts, 0, options.length);
            // Only the argument key is used, cast to String and quoted.
            opts[opts.length - 1] = Command.quoteArg ((String) args[i].getKey ());
           
            for (int j = 0; j < opts.length; j++)
            {
               output.append (opts[j]);
               if (j < opts.length - 1)
                  output.append (" ");
            }
         }
      }
      else
      {
         output.append ((String) args[i].getKey ());
        
      }
      return output.toString ();
   }
}
