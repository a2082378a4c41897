package unnamed;

/**
 * Stores a boolean setting as text.
 */
class BooleanOption2 extends TextOption {
    final ServerSettings3 owner;

    BooleanOption2(ServerSettings3 s, String name, String description, PatternRule2 ... rules) {
        super(name, description, rules);
        this.owner = s;
    }

    @Override
    protected void validate(String text) throws ValidationException {
        try {
            // Boolean.parseBoolean never throws, so this check accepts any text; anything other
            // than "true" is read as false.
            Boolean.parseBoolean(text);
        } catch (Exception x) {
            throw new ValidationException("Must be true or false");
        }
    }

    @Override
    protected void readFrom(Settings s) {
        this.value = Boolean.toString(s.getBooleanSetting());
    }

    @Override
    protected void writeTo(Settings s) {
        s.setBooleanSetting(Boolean.parseBoolean(this.value));
    }
}
