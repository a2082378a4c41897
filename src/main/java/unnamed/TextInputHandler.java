/*
 * A record handler that passes the char buffer and the entry's value straight to a TextCodec built
 * on the given connection, for both writing and reading.
 */
package unnamed;

class TextInputHandler extends AbstractRecord {

    private TextCodec textHandler;

    public TextInputHandler(VaporConnection connection) {
        this.textHandler = new TextCodec(connection);
    }

    public void write(char[] chars, RecordEntry entity) {
        textHandler.write(chars, entity.getValue());
    }

    public void read(char[] chars, RecordEntry entity) {
        textHandler.read(chars, entity.getValue());
    }

}
