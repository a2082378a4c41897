package unnamed;

class FloatProperty extends NamedValue
{
   final PowerupSpawner owner;

   FloatProperty (PowerupSpawner owner, String displayName)
   {
      super (displayName);
      this.owner = owner;
   } 

   /**
    * Reads and writes the crate's respawn time (setSpawnInterval); both need a PowerupCrate
    * or the cast fails.
    */
   public Float getValue ()
   {
      return ((PowerupCrate) owner.getChild ()).getRespawnSeconds ();
   }

   public void setValue (Float value)
   {
      ((PowerupCrate) owner.getChild ()).setSpawnInterval (value);
   }

   public void setValue (Object value)
   {
      setValue ((Float) value);
   }
}
