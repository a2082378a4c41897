package unnamed;

public class CodecHolder
{
    /** The serializer instance */
    public static final Codec serializer = new EmptySerializer();
}
