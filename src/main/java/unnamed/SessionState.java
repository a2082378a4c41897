/*
 * Mutable holder for client session data: the connection, player address, network condition,
 * server state, map selection and several flags, with plain getters and setters. Setters store the
 * given references without checks. ready, server, world and lobby are written together through
 * setServerState, while lobby also has its own setter. name starts empty and stats starts null,
 * and neither has a setter in this class.
 */
package unnamed;

public class SessionState {
    private UpdateLocator session;
    /**
     * connection and server are separate GameServer references, and setConnection leaves server as
     * it is.
     */
    private GameServer connection;
    private HostAddress player;
    private String name = "";
    private NetworkCondition networkCondition;
    private boolean ready;
    private GameServer server;
    private MessageDispatcher world;
    private ExceptionSafeLookup lobby;
    private AbstractState chat;
    private StartupScreenFactory stats;
    private FileSelection map;
    private boolean spectating;

    /**
     * Starts true; the standalone client's launch sets it false.
     */
    private boolean connected = true;

    public NetworkCondition getNetworkCondition() {
        return this.networkCondition;
    }

    /**
     * True exactly when a connection is set; passing null to setConnection makes it false.
     */
    public boolean hasConnection() {
        if (this.connection != null)
            return true;
        return false;
    }

    public GameServer getConnection() {
        return this.connection;
    }

    public void setConnection(GameServer c) {
        this.connection = c;
    }

    public HostAddress getPlayer() {
        return this.player;
    }

    public void setPlayer(HostAddress player) {
        this.player = player;
    }

    public String getName() {
        return this.name;
    }

    public void setNetworkCondition(NetworkCondition networkCondition) {
        this.networkCondition = networkCondition;
    }

    public AbstractState getChat() {
        return chat;
    }

    public void setChat(AbstractState chat) {
        this.chat = chat;
    }

    public boolean isReady() {
        return this.ready;
    }

    public GameServer getServer() {
        return this.server;
    }

    public MessageDispatcher getWorld() {
        return this.world;
    }

    /**
     * Replaces only the lobby, leaving ready, server and world unchanged.
     */
    public void setLobby(ExceptionSafeLookup lobby) {
        this.lobby = lobby;
    }

    public ExceptionSafeLookup getLobby() {
        return this.lobby;
    }

    /**
     * Sets all four server fields together.
     */
    public void setServerState(boolean ready, GameServer server, MessageDispatcher world, ExceptionSafeLookup lobby) {
        this.ready = ready;
        this.server = server;
        this.world = world;
        this.lobby = lobby;
    }

    public StartupScreenFactory getStats() {
        return this.stats;
    }

    public void setSession(UpdateLocator session) {
        this.session = session;
    }

    public UpdateLocator getSession() {
        return this.session;
    }

    public void setMap(FileSelection map) {
        this.map = map;
    }

    public FileSelection getMap() {
        return this.map;
    }

    public void setSpectating(boolean spectating) {
        this.spectating = spectating;
    }

    public boolean isSpectating() {
        return this.spectating;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
