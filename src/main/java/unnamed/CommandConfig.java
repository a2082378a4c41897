/*
 * Holds one console command's settings: its name and the list of groups allowed to use it.
 * Equality and hashing use the name alone, so two configs with the same name but different groups
 * count as equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommandConfig
{
   /**
    * A shared serializer instance of AltitudeConsoleCommandPermissions, kept in a constant typed
    * as BotProvider.
    */
   public static final BotProvider SERIALIZER = new AltitudeConsoleCommandPermissions();


   public String getName()
   {
      return this.name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Returns the live internal list, not a copy, so a caller's changes to it change this config.
    */
   public List getAllowedGroups()
   {
      return this.allowedGroups;
   }

   /**
    * Replaces the contents in place, so the list object itself stays the same.
    */
   public void setAllowedGroups(Collection allowedGroups)
   {
      this.allowedGroups.clear();
      this.allowedGroups.addAll(allowedGroups);
   }

   public String toString()
   {
      final StringBuilder sb = new StringBuilder();
      sb.append("<");
      // Example: name "kick" with groups A and B prints as <name=`kick', allowedGroups=`A, B'>.
      sb.append("name=`").append(this.name).append("'");
      sb.append(", allowedGroups=`");
      for (int i = 0; i < this.allowedGroups.size(); i++)
      {
         // Every element must be a PlayerType, or this cast throws ClassCastException.
         PlayerType playerType = (PlayerType) this.allowedGroups.get(i);

         if (i > 0)
         {
            sb.append(", ");
         }
         sb.append(playerType);
      }
      sb.append("'");
      sb.append(">");

      return sb.toString();
   }

   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // Only the name is hashed; a null name contributes 0, giving 31.
      result = 31 * result + ((name == null) ? 0 : name.hashCode());
      return result;
   }

   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      if (getClass() != obj.getClass())
      {
         return false;
      }
      final CommandConfig other = (CommandConfig) obj;
      if (name == null)
      {
         if (other.name != null)
         {
            return false;
         }
      }
      else if (!name.equals(other.name))
      {
         return false;
      }
      return true;
   }

   public String name;

   private List allowedGroups = new ArrayList();
}
