package unnamed;

/**
 * Holds a name and a reference to the default serializer.
 *
 */
public class SerializerRegistry
{
   /**
    * The {@link ValueSerializer} instance used by default.
    */
   public static final Codec defaultSerializer = new ValueSerializer();

   /**
    * Null until set; the default serializer is one instance shared by every registry.
    */
   private String name;

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

}
