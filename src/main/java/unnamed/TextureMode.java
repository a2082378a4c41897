/*
 * Selects no texture, a tileable texture, or a single image.
 */
package unnamed;

public enum TextureMode
{
    NONE, 

    TILEABLE, 

    IMAGE;
}
