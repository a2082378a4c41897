/*
 * Three font styles, each pairing a lowercase name with a value; 0, 1 and 2 match java.awt.Font's
 * PLAIN, BOLD and ITALIC.
 */
package unnamed;

public enum FontStyle
{
  PLAIN("plain", 0), 
  BOLD("bold", 1), 
  ITALIC("italic", 2);

  public final String styleName;
  public final int styleValue;

  private FontStyle(String pCssStyle, int pAwtStyle)
  {
    this.styleName = pCssStyle;
    this.styleValue = pAwtStyle;
  }
}
