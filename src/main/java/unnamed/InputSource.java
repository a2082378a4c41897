package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * Represents an input binding, associating a specific {@link InputDevice}
 * (e.g., keyboard, mouse) with an input code.
 * <p>
 * This class provides methods to compare and match bindings and to convert
 * input codes into human-readable strings.
 * </p>
 */
public class InputSource implements Comparable {
    /** A codec used for serializing and deserializing {@link InputSource} instances. */
    public static final BotProvider CODEC = new InputEventSerializer();

    /**
     * Both fields are final and feed equals, hashCode and ordering, so an instance keeps the same
     * identity as a map or set key.
     */
    private final InputDevice source;
    private final int code;

    /**
     * Constructs a binding with the specified source and input code.
     *
     * @param source The input device of the binding.
     * @param code   The specific input code.
     */
    public InputSource(InputDevice source, int code) {
        // Neither value is checked. A null source is kept, and toString and compareBindings then
        // throw NullPointerException, since a switch on a null enum does.
        this.source = source;
        this.code = code;
    }

    /**
     * Checks whether this binding matches a given input device and code.
     *
     * @param device The {@link InputDevice} to check.
     * @param code   The input code to check.
     * @return {@code true} if both match, otherwise {@code false}.
     */
    public boolean matches(InputDevice device, int code) {
        // Devices are compared by identity, which is enough for enum constants.
        if (this.source == device && this.code == code)
            return true;
        return false;
    }

    /**
     * Retrieves the input device of this binding.
     *
     * @return The {@link InputDevice} associated with this binding.
     */
    public InputDevice getSource() {
        return source;
    }

    /**
     * Retrieves the input code of this binding.
     *
     * @return The input code of this binding.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns a human-readable string representation of this binding.
     *
     * @return A string describing the input, such as the key name for keyboard input,
     * "Mouse Left" for mouse input, or "Unbound" if unbound.
     */
    @Override
    public String toString() {
        // The keyboard codes listed below get fixed labels. Every other code falls back to
        // Keyboard.getKeyName.
        switch (source) {
            case KEYBOARD: {
                switch (code) {
                    case 13:
                        return "=";
                    case 12:
                        return "_";
                    case 26:
                        return "[";
                    case 27:
                        return "]";
                    case 39:
                        return ";";
                    case 40:
                        return "\"";
                    case 43:
                        return "\\";
                    case 51:
                        return ",";
                    case 52:
                        return ".";
                    case 53:
                        return "/";
                    case 41:
                        return "~";
                    case 145:
                        return "@";
                    case 146:
                        return ":";

                    case 42:
                        return "LEFT SHIFT";
                    case 54:
                        return "RIGHT SHIFT";
                    case 29:
                        return "LEFT CONTROL";
                    case 157:
                        return "RIGHT CONTROL";
                    case 56:
                        return "LEFT ALT";
                    case 184:
                        return "RIGHT ALT";
                    case 219:
                        return "LEFT META";
                    case 220:
                        return "RIGHT META";
                    case 28:
                        return "RETURN";
                    case 1:
                        return "ESC";
                }
                return Keyboard.getKeyName(code);
            }

            // Buttons 0 to 2 have names; any other button prints its number, for example code 4
            // gives "Mouse 4".
            case MOUSE: {
                switch (code) {
                    case 0:
                        return "Mouse Left";
                    case 1:
                        return "Mouse Right";
                    case 2:
                        return "Mouse Middle";
                }
                return "Mouse " + code;
            }

            // A NULL device means no binding; the code is ignored.
            case NULL:
                return "Unbound";

            // Any other device prints the device and the raw code.
            default:
                // Reached only by a constant added to InputDevice beyond the three handled above.
                return "Unnamed InputSource: " + source + ", " + code;
        }
    }

    /**
     * Compares this binding with another based on source and code.
     *
     * @param event The {@link InputSource} to compare against.
     * @return A negative integer, zero, or a positive integer as this binding
     * is less than, equal to, or greater than the specified binding.
     */
    public int compareBindings(InputSource event) {
        // Orders by device ordinal first. Keyboard bindings then sort by getKeyName, not by
        // toString, so the fixed labels above do not affect sorting; other devices sort by raw
        // code. Both sources must be non-null here, unlike in equals and hashCode.
        int result = 0;
        if (result == 0)
            result = source.ordinal() - event.source.ordinal();
        if (result == 0)
            if (source == InputDevice.KEYBOARD)
                result = Keyboard.getKeyName(code).compareTo(Keyboard.getKeyName(event.code));
            else
                result = code - event.code;
        return result;
    }

    /**
     * Computes the hash code for this binding.
     *
     * @return A hash code based on the input source and code.
     */
    @Override
    public int hashCode() {
        // The hash starts from 1. A null source contributes 0, consistent with equals treating two
        // null sources as equal. Enum hash codes are identity based, so this value can differ
        // between runs and should not be stored.
        int hash = 31;
        // Example: code 30 with a null source gives 31 * 1 + 30 = 61, then 31 * 61 + 0 = 1891.
        hash = 1;
        hash = 31 * hash + code;
        hash = 31 * hash + (source == null ? 0 : source.hashCode());
        return hash;
    }

    /**
     * Compares this binding with another for equality.
     *
     * @param obj The object to compare with.
     * @return {@code true} if both represent the same binding,
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // This is an exact class check, so an instance of a subclass never equals an
        // InputSource.
        if (getClass() != obj.getClass())
            return false;
        // Equal objects have the same code and source, the two fields hashCode uses.
        InputSource other = (InputSource) obj;
        if (code != other.code)
            return false;
        if (source == null) {
            if (other.source != null)
                return false;
        } else if (!source.equals(other.source))
            return false;
        return true;
    }

    @Override
    public int compareTo(Object obj) {
        // Raw Comparable: a non-InputSource argument throws ClassCastException, and null throws
        // NullPointerException from compareBindings.
        return compareBindings((InputSource) obj);
    }
}
