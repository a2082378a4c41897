package unnamed;

/**
 * Maps PatternRule2 to XML attributes: the pattern is stored as regexConstraint, the replacement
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
    public PatternRule2 createBot(XmlAttributeReader input)
    {
        PatternRule2 c = new PatternRule2();
        c.setPattern(input.getString("regexConstraint"));
        c.setReplacement(input.getString("message"));
        c.setEnabled(input.getBoolean("shouldMatch"));
        return c;
    }

    /**
     * The attribute names must match the ones read in createBot, or saved rules will not load
     * back.
     */
    public void write(PatternRule2 rule, ElementWriter writer)
    {
        writer.setString("regexConstraint", rule.getPattern());
        writer.setString("message", rule.getReplacement());
        writer.setBoolean("shouldMatch", rule.isEnabled());
    }

    @Override
    public void configure(Object object, ElementWriter writer)
    {
        // Throws ClassCastException if the object is not a PatternRule2.
        PatternRule2 constraint = (PatternRule2)object;
        write(constraint, writer);
    }
}
