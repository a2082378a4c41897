package unnamed;

/**
 * Chain of codecs sharing one settings object. Each link reads and writes its own part, in order
 * from this codec to the end.
 */
public abstract class OptionCodec
   implements BotProvider
{

   /**
    * A null next ends the chain. Links are fixed at construction, so the chain cannot loop.
    */
   public OptionCodec(OptionCodec next2)
   {
      this.next = next2;
   }

   /**
    * Creates a new mutable settings object.
    *
    * @return
    *    A newly created mutable settings object
    */
   public abstract Object create();

   /**
    * Reads this codec's settings from the reader
    * into the given settings object.
    *
    * @param source
    *    The settings object to fill
    * @param modeElement
    *    The reader to read from
    */
   public abstract void readFrom(Object source, XmlAttributeReader modeElement);


   /**
    * Writes this codec's settings from the given
    * settings object.
    *
    * @param destination
    *    The settings object to store
    * @param modeElement
    *    The writer to write to
    */
   public abstract void writeTo(Object destination, ElementWriter modeElement);


   /**
    * Final so subclasses cannot skip the walk. Links write from head to tail.
    */
   @Override
   public final void configure(Object settings, ElementWriter modeSettings)
   {
      // Start with this codec
      OptionCodec node = this;

      // Let the chain save
      while (node != null)
      {
         node.writeTo(settings, modeSettings);
         node = node.next;
      }
   }


   /**
    * Creates a settings object and lets every
    * codec in the chain read into it.
    *
    * @return
    *    The mutable settings object
    */
   public final Object createBot(XmlAttributeReader modeElement)
   {
      // Create the contained settings
      Object settings = this.create();

      // Start with this codec
      OptionCodec node = this;

      // Let the chain load
      while (node != null)
      {
         // Only the head's create is used, and every later link fills the same object, so its type
         // must suit all of them.
         node.readFrom(settings, modeElement);
         node = node.next;
      }

      // Return the newly created settings
      return settings;
   }


   private OptionCodec next;
}
