package unnamed;

public class ServerSettings4 {
    
    public int teamId = -1;
    public int maxPlayers = 10;
    public int maxBytes = 1024 * 1024 * 8;
    public boolean enabled = false;
    public int threadCount = 3;
    public int startCount = 0;
    public int tickRate = 2;
    public int bufferSize = 128;
    public boolean verbose = false;
    public boolean dedicated = false;
    public int logLevel = 2;
    public int difficulty = 1;
    
    /**
     * Only maxBytes is set here, replacing the 8,388,608 default. Every other field keeps its
     * initializer value.
     */
    public ServerSettings4(int maxBytes) {
        this.maxBytes = maxBytes;
    }
    
}
