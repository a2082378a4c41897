/*
 * Handles packets from one server connection by decoding commands through Protocol until an
 * invalid command type comes back. Decoded events fan out to every registered UpdateListener in
 * registration order. The send methods write requests to the connection given at construction. IO
 * errors are logged, and an invalid command logs its source.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ServerCommandHandler extends AbstractDispatchHandler implements EventListener {
	private static final Logger logger = Logger.getLogger(ServerCommandHandler.class);

	/**
	 * Listeners are kept in the order added and never removed here; a listener added twice is
	 * notified twice.
	 */
	private List listeners = new ArrayList();
	private final HostAddress connection;


	public ServerCommandHandler(HostAddress connection) {
		this.connection = connection;
	}

	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	@Override
	public void handle(HostAddress source, Packet cmd) {
		// The empty body just repeats the read until readCommand returns a type that is not valid.
		while(CommandType.isValid(Protocol.readCommand(this,source,cmd))) {
		}
	}

	public void onError(HostAddress source, Packet cmd, IOException error) {
		logger.error(error,error);
	}

	public void onStart(HostAddress source, Packet cmd) {
	}

	public void onEvent(HostAddress source, Packet cmd, HintState state) {
		for(Object element : listeners) {
			UpdateListener listener = (UpdateListener)element;
			listener.onServerHello(state);
		}
	}

	public void onStop(HostAddress source, Packet cmd) {
		logger.error(new StringBuilder().append("Got an invalid command from ").append(source).toString());
	}

	public void onUpdate(HostAddress source, Packet cmd, FlaggedText challenges) {
		for(Object element : listeners) {
			UpdateListener listener = (UpdateListener)element;
			listener.onKeepLoggedIn(challenges);
		}
	}

	public void onComplete(HostAddress source, Packet cmd, GameServerAddResponse data) {
		for(Object element : listeners) {
			UpdateListener listener = (UpdateListener)element;
			listener.onValidation(data);
		}
	}

	public void sendUuid(UUID uuid) {
		// Each send goes to the stored connection, not to the source of any incoming packet.
		Protocol.sendChallengeResponse(this,connection,uuid);
	}

	public void sendDefault() {
		Protocol.sendKeepLoggedIn(this,connection);
	}

	public void sendData(IntHolder ids) {
		Protocol.sendGetChallengeId(this,connection,ids);
	}

}
