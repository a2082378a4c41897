package unnamed;

/**
 * LZMA encoder settings: dictionary size, literal context and position bits, position bits, fast
 * bytes, mode and match finder.
 */
public class LzmaEncoderOptions {
    
    public int teamId = -1;
    public int maxPlayers = 10;
    /**
     * 1024 * 1024 * 8 = 8,388,608 bytes, which the constructor always overwrites.
     */
    public int dictionarySize = 1024 * 1024 * 8;
    public boolean enabled = false;
    public int lc = 3;
    public int lp = 0;
    public int pb = 2;
    public int fastBytes = 128;
    public boolean verbose = false;
    public boolean dedicated = false;
    public int mode = 2;
    public int matchFinder = 1;
    
    /**
     * Only dictionarySize is set here, replacing the 8,388,608 default. Every other field keeps its
     * initializer value.
     */
    public LzmaEncoderOptions(int dictionarySize) {
        this.dictionarySize = dictionarySize;
    }
    
}
