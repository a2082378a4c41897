/*
 * Orders texture descriptors by their path with case-sensitive `String.compareTo`, so "B.png"
 * sorts before "a.png". As a raw `Comparator`, it casts both arguments and throws
 * `ClassCastException` for anything that is not a `TextureDescriptor`.
 */
package unnamed;

import java.util.Comparator;

// Internal comparator used for sorting texture descriptor
//==================================================================================================
class TextureNameComparator implements Comparator
{
    final ImageCache owner;

    TextureNameComparator(ImageCache owner)
    {
        this.owner = owner;
    }

    public int compareNames(TextureDescriptor a, TextureDescriptor b)
    {
        return a.getPath().compareTo(b.getPath());
    }

    public int compare(Object a, Object b)
    {
        return compareNames((TextureDescriptor)a, (TextureDescriptor)b);
    }
}
