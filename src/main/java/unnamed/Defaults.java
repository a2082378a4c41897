/*
 * Holds one shared DefaultsSerializer as a public Codec constant.
 */
package unnamed;

public class Defaults
{
  public static final Codec defaultValue = new DefaultsSerializer();
}
