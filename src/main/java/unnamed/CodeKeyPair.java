/*
 * Pairs a byte code with a Packet key; both are set in the constructor and only read afterwards
 * through the getters.
 */
package unnamed;

public class CodeKeyPair {

    private byte code;

    private Packet key;

    public CodeKeyPair(byte code, Packet key) {
        this.code = code;
        this.key = key;
    }

    public byte getCode() {
        return code;
    }

    public Packet getKey() {
        return key;
    }
}
