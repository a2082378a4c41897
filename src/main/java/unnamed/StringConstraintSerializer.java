package unnamed;

/**
 * Maps StringConstraint to XML attributes: the pattern is stored as regexConstraint, the replacement
 * as message, and the enabled flag as shouldMatch.
 */
class StringConstraintSerializer implements BotProvider
{

    @Override
    public String getName()
    {
        return "StringConstraint";
    }

    @Override
    public StringConstraint createBot(XmlAttributeReader input)
    {
        StringConstraint c = new StringConstraint();
        c.setPattern(input.getString("regexConstraint"));
        c.setReplacement(input.getString("message"));
        c.setEnabled(input.getBoolean("shouldMatch"));
        return c;
    }

    /**
     * The attribute names must match the ones read in createBot, or saved rules will not load
     * back.
     */
    public void write(StringConstraint rule, ElementWriter writer)
    {
        writer.setString("regexConstraint", rule.getPattern());
        writer.setString("message", rule.getReplacement());
        writer.setBoolean("shouldMatch", rule.isEnabled());
    }

    @Override
    public void configure(Object object, ElementWriter writer)
    {
        // Throws ClassCastException if the object is not a StringConstraint.
        StringConstraint constraint = (StringConstraint)object;
        write(constraint, writer);
    }
}
