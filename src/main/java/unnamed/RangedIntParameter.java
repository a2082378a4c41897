/*
 * Defines a named option that accepts integers within an inclusive range. `validate` parses the
 * text, keeps the number and reports a coloured error through the given option when parsing fails
 * or the value is out of range.
 */
package unnamed;

public class RangedIntParameter extends OptionItem
{
    private int minValue, maxValue;
    protected int value;

    public RangedIntParameter(String name, String description, int minValue, int maxValue)
    {
        super(name, description);

        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Offers no completions for any input.
     */
    public KeyPair[] complete( String value)
    {
        return EMPTY_RULES;
    }

    public boolean validate(ColorOption option, String value)
    {
        try
        {
            // The parsed number is stored before the range check, so `getValue` returns it even
            // when validation then fails.
            this.value = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            option.setOption(MarkupParser.colorTag(option.getFallbackColor()) + "Parameter "
                + getName() + " has an invalid value " + value
                + ". Must be between " + minValue + " and " + maxValue, false);
            return false;
        }

        // Both bounds are inclusive. With 1 and 10, "10" passes, "11" fails the range and "abc"
        // fails parsing, and both failures give the same message.
        if (this.value >= minValue && this.value <= maxValue)
            return true;

        option.setOption(MarkupParser.colorTag(option.getFallbackColor()) + "Parameter "
            + getName() + " has an invalid value " + value
            + ". Must be between " + minValue + " and " + maxValue, false);
        return false;
    }

    public int getValue()
    {
        return value;
    }
}
