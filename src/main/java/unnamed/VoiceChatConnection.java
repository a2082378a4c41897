/*
 * Client side of a voice chat session with one server address. connect sends the local profile and
 * an optional password, and visitFloatTag takes the result, filling the player collections on
 * success; tick reports a timeout if no result arrives in time. Captured audio reaches onSamples,
 * which tags it with a sequence number and sends it. Incoming audio packets pass the ignore and
 * sequence checks, are decoded when encrypted is set, and are written into one of three AudioPacer
 * slots. lock guards the connect result, and each slot is locked while its pacing is adjusted or
 * data is written to it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class VoiceChatConnection extends AbstractDispatchHandler implements
		AudioListener, PacketVisitor {
	private static final Logger log = Logger
			.getLogger(VoiceChatConnection.class);
		
	/**
	 * Map from vapor id to player, updated together with players on every join, leave and
	 * successful connect result.
	 */
	private Map playersById = new HashMap();
	private List players = new ArrayList();
	/**
	 * Sender ids whose incoming audio and message packets are dropped.
	 */
	private Set ignoredIds = new HashSet();
	private SpeexEncoder encoder;
	private SpeexDecoder decoder;
	private ByteBuffer outBuffer;
	private ByteBuffer tempBuffer;
	private AudioCaptureDevice channel;
	private HostAddress address;
	/**
	 * Guards response and connecting between connect, tick and visitFloatTag.
	 */
	private Object lock = new Object();
	private FloatTag response = new FloatTag();
	/**
	 * Three AudioPacer playback slots, rebuilt on each setChannel and stopped on unregister.
	 */
	private List channelSlots = new ArrayList(3);
	private RoutedMessage localProfile;
	private boolean connected;
	private int retryTicks;
	private ViewportListener listener;
	/**
	 * Last accepted sequence index per sender id, used to drop old or repeated audio packets.
	 */
	private Map lastSequence = new HashMap();
	private byte commandByte;
	/**
	 * Starts at -1 so the first packet sent carries 0.
	 */
	private int sequenceNumber = -1;
	/**
	 * Chooses the audio path: when set, audio goes through the Speex codecs and the capture device
	 * is started and stopped here; otherwise raw bytes are sent.
	 */
	private boolean encrypted = false;
	private boolean connecting;

	public VoiceChatConnection(SessionRequest profile, ViewportListener listener,
			boolean encodingAvailable) {
		this.listener = listener;
		this.encrypted = false;
		// The Speex codecs are created only when encoding is available.
		if (encodingAvailable) {
			this.encoder = new SpeexEncoder();
			this.decoder = new SpeexDecoder();
		}
		// Wraps the session request as the local profile whose vapor id tags outgoing packets.
		this.setLocalProfile(new RoutedMessage(profile));
	}

	public void tick(float dt) {
		if (this.connecting) {
			this.retryTicks = (int) (this.retryTicks + dt);
			// Once the accumulated dt reaches the login timeout, a timed-out result goes to
			// visitFloatTag, which clears connecting so the timeout is reported once.
			if (this.retryTicks >= UdpAuthenticator.loginTimeoutMillis) {
				synchronized (this.lock) {
					this.response = new FloatTag();
					this.response.setTimedOut(true);
					this.response
							.setMessage("Unabled to connect to server specified by the IP "
									+ this.address + ".");
					this.visitFloatTag(this.response, null,
							null);
				}
			}
		}
		// Each slot is locked while its pacing is adjusted, the same lock dispatchToSlot takes
		// when writing to it.
		Iterator iterator = this.channelSlots.iterator();
		while (iterator.hasNext()) {
			AudioPacer slot = (AudioPacer) iterator.next();
			synchronized (slot) {
				slot.adjustPacing();
			}
		}
	}

	public void connect(byte commandByte, HostAddress address,
			AudioCaptureDevice channel) {
		// Connects without a password.
		this.connect(commandByte, address, null, channel);
	}

	public void connect(byte commandByte, HostAddress address, String password,
			AudioCaptureDevice channel) {
		this.commandByte = commandByte;
		this.address = address;
		// Swapping the channel here rebuilds the playback slots and buffers before any reply can
		// arrive.
		this.setChannel(channel);
		// Stamps the profile with this handler's dispatch id before it goes into the request.
		this.localProfile.setRoutingHeader(this.getDispatchId());
		TypedValue request = new TypedValue(this.localProfile, password);
		synchronized (this.lock) {
			// Clearing response and restarting retryTicks under lock makes tick time this attempt
			// from zero.
			this.response = null;
			this.connecting = true;
			this.retryTicks = 0;
			VoiceProtocol.sendRequest(this.commandByte,
					this, this.address, request);
		}
	}

	public void disconnect() {
		// Does nothing unless connected; otherwise sends a quit request and marks the session
		// disconnected without waiting for a reply.
		if (!this.isConnected()) {
			return;
		}
		CodecHolder quit = new CodecHolder();
		VoiceProtocol.sendRequest(this.commandByte, this,
				this.address, quit);
		this.connected = false;
	}

	@Override
	public void handle(HostAddress originHost, Packet din) {
		// Packets from any other host are dropped; after leave clears address, every packet is
		// dropped until the next connect.
		if (!originHost.equals(this.address)) {
			return;
		}
		try {
			if (false) {
				throw new IOException();
			}
			VoiceProtocol.dispatch(this,
					originHost, din);
		} catch (IOException e) {
			log.error(e, e);
		}
	}

	public void pauseChannel() {
		if (!this.isConnected()) {
			return;
		}
		// Capture starts only when connected, encrypted and a channel is set; resumeChannel stops
		// it under the same encrypted-and-channel condition.
		if (this.encrypted && this.channel != null) {
			this.channel.start();
		}
	}

	public void resumeChannel() {
		if (this.encrypted && this.channel != null) {
			this.channel.stop();
		}
	}

	public boolean isReady() {
		if (this.encrypted) {
			// Reports the capture state only in encrypted mode; otherwise it is always false.
			return this.channel.isCapturing();
		}
		return false;
	}

	public void onSamples(ByteBuffer input) {
		if (!this.isConnected()) {
			return;
		}
		// outBuffer is reused for every batch, so it is cleared before filling and flipped for
		// reading afterward.
		this.outBuffer.clear();
		if (this.encrypted) {
			// The encoder is called until the input is used up, and each encoded chunk is
			// appended.
			while (input.remaining() > 0) {
				ByteBuffer encoded = this.encoder.encode(input);
				this.outBuffer.put(encoded);
			}
			this.outBuffer.flip();
		} else {
			this.outBuffer.put(input);
			this.outBuffer.flip();
		}
		try {
			if (false) {
				throw new IOException();
			}
			MessageData message = new MessageData();
			message.setUuid(this.localProfile.getVaporId());
			message
					.setIndex(this.nextSequence());
			message.readFrom(this.outBuffer);
			if (this.isConnected() && this.address != null) {
				VoiceProtocol.sendVoice(this,
						this.address, this.commandByte, message);
			}
		} catch (IOException e) {
			log.error(e, e);
		}
	}

	private int nextSequence() {
		++this.sequenceNumber;
		// Values run from 0 to 65535. The step past 65535 resets to -1, which is returned, and the
		// next call yields 0.
		if (this.sequenceNumber > 65535) {
			this.sequenceNumber = -1;
		}
		return this.sequenceNumber;
	}

	private void encodePacket(MessageData message) {
		// Outside encrypted mode the packet is left untouched and not written to any slot.
		if (!this.encrypted) {
			return;
		}
		ByteBuffer encoded = ByteBuffer.wrap(message.getData());
		encoded.position(0);
		encoded.limit(message.getData().length);
		byte[] data;
		// Locking the decoder keeps the decoder state and tempBuffer tied to one packet at a time.
		synchronized (this.decoder) {
			this.tempBuffer.clear();
			while (encoded.remaining() > 0) {
				ByteBuffer decoded = this.decoder.decode(encoded);
				this.tempBuffer.put(decoded);
			}
			this.tempBuffer.flip();
			// Copies the decoded bytes out so tempBuffer can be reused for the next packet.
			data = new byte[this.tempBuffer.remaining()];
			this.tempBuffer.get(data);
		}
		message.setData(data);
		this.dispatchToSlot(message);
	}

	private void dispatchToSlot(MessageData message) {
		for (Iterator iterator = this.channelSlots.iterator(); iterator.hasNext();) {
			AudioPacer slot = (AudioPacer) iterator.next();
			synchronized (slot) {
				// A slot is used when it is empty or already holds this sender's audio. The first
				// match gets the data and takes the sender's id; if no slot qualifies, the packet
				// is dropped. Example: slot 0 holds sender A and slot 1 is empty, so audio from B
				// goes to slot 1.
				if (slot.available() != 0 && !slot.getSessionId().equals(message.getUuid())) {
					continue;
				}
				slot.write(message.getData());
				slot.setSessionId(message.getUuid());
				break;
			}
		}
	}

	public void visitFloatTag(FloatTag response2,
			HostAddress originHost, Packet din) {
		synchronized (this.lock) {
			this.connecting = false;
			this.response = response2;
			// notifyAll wakes any thread waiting on lock for the connect result.
			this.lock.notifyAll();
			// On success the server's player list replaces the existing one.
			if (this.response.isSuccessful()) {
				this.connected = true;
				List players = this.response.getConnectedUsers();
				// players and playersById are refilled together so that id lookups match the list.
				this.players.clear();
				this.playersById.clear();
				this.players.addAll(players);
				for (PlayerInfo player : (List<PlayerInfo>) players) {
					this.playersById.put(player.getVaporId(), player);
				}
			} else {
				this.connected = false;
			}
		}
		// The listener is called outside lock, after the state has been updated.
		if (this.listener != null) {
			this.listener.onConnectResult(response2);
		}
	}

	public void visitByte(byte b, HostAddress originHost, Packet din) {
	}

	public void visitFxTag(Defaults reason, HostAddress originHost,
			Packet din) {
		// A rejection ends both the pending connect and any open session before the listener is
		// told.
		this.connected = false;
		this.connecting = false;
		if (this.listener != null) {
			this.listener.onRejected(reason);
		}
	}

	public void visitKbTag(MessageData packet,
			HostAddress originHost, Packet din) {
		// Audio from ignored senders is dropped before the sequence check, so their indices are
		// never recorded.
		if (this.ignoredIds.contains(packet.getUuid())) {
			return;
		}
		// Out-of-order and repeated packets are dropped here.
		if (!this.acceptSequence(packet)) {
			return;
		}
		try {
			if (false) {
				throw new StreamCorruptedException();
			}
			if (false) {
				throw new EOFException();
			}
			this.encodePacket(packet);
		} catch (StreamCorruptedException e) {
			log.error(e, e);
		} catch (EOFException e2) {
			log.error(e2, e2);
		}
	}

	public void leaveKbTag(MessageData packet,
			HostAddress originHost, Packet din) {
		// Passes a packet to the listener only while connected and only when the sender is not
		// ignored.
		if (!this.isConnected()) {
			return;
		}
		if (this.ignoredIds.contains(packet.getUuid())) {
			return;
		}
		this.listener.onMessage(packet);
	}

	private boolean acceptSequence(MessageData packet) {
		boolean accept;
		synchronized (this.lastSequence) {
			Integer lastSeq = (Integer) this.lastSequence.get(packet.getUuid());
			// A sender's first packet is always accepted. Later packets are accepted only when
			// isAhead reports them newer than the last accepted index, which they then replace.
			if (lastSeq == null) {
				accept = true;
			} else {
				accept = packet.isAhead(lastSeq.intValue());
			}
			if (accept) {
				this.lastSequence.put(packet.getUuid(), new Integer(packet
						.getIndex()));
			}
		}
		return accept;
	}

	public void visitUnitTag(PlayerInfo player, HostAddress originHost,
			Packet din) {
		// Adds a joining player to both collections before notifying the listener.
		this.playersById.put(player.getVaporId(), player);
		this.players.add(player);
		if (this.listener != null) {
			this.listener.onPlayerJoined(player);
		}
	}

	public void leaveUnitTag(PlayerInfo player, HostAddress originHost,
			Packet din) {
		// Removes the leaving player from both collections; player.equals decides which list entry
		// is removed.
		this.playersById.remove(player.getVaporId());
		this.players.remove(player);
		if (this.listener != null) {
			this.listener.onPlayerLeft(player);
		}
	}

	public List getPlayers() {
		// Returns the field itself, so callers see later joins and leaves.
		return this.players;
	}

	public Map getPlayersById() {
		return this.playersById;
	}

	public HostAddress getAddress() {
		return this.address;
	}

	public RoutedMessage getLocalProfile() {
		return this.localProfile;
	}

	public void setLocalProfile(RoutedMessage localProfile) {
		this.localProfile = localProfile;
	}

	public void leave(HostAddress originHost, Packet din) {
		// Clearing address makes handle drop all later packets; resumeChannel stops capture in
		// encrypted mode.
		this.playersById.clear();
		this.players.clear();
		this.address = null;
		this.resumeChannel();
		this.connected = false;
		this.listener.onConnectionClosed();
	}

	public boolean isConnected() {
		return this.connected;
	}

	public Set getReadyPlayerIds() {
		// Builds a fresh set on each call; the set is empty when not connected.
		Set ids = new HashSet();
		if (!this.isConnected()) {
			return ids;
		}
		// The local id counts as ready while capture runs in encrypted mode.
		if (this.encrypted && this.channel.isCapturing()) {
			ids.add(this.localProfile.getVaporId());
		}
		for (AudioPacer slot : (List<AudioPacer>) this.channelSlots) {
			if (!slot.isReady()) {
				continue;
			}
			// Slots whose owner is no longer present in playersById are skipped.
			PlayerInfo owner = (PlayerInfo) this.playersById.get(slot.getSessionId());
			if (owner == null) {
				continue;
			}
			ids.add(owner.getVaporId());
		}
		return ids;
	}

	public void setChannel(AudioCaptureDevice channel) {
		// The old device stops feeding onSamples, and each ready slot is stopped before all slots
		// are discarded.
		if (this.channel != null) {
			this.channel.removeListener(this);
		}
		for (AudioPacer slot : (List<AudioPacer>) this.channelSlots) {
			if (slot.isReady()) {
				slot.stop();
			}
		}
		this.channelSlots.clear();
		this.channel = channel;
		if (this.channel != null && this.encrypted) {
			this.encoder.initDefaults();
			this.decoder.initDefault();
			if (!this.channel.isInitialized()) {
				this.channel.openDefault();
			}
			this.channel.addListener(this);
			// Buffers are sized at twice the device sample rate; for example, 8000 gives 16000
			// bytes.
			this.outBuffer = ByteBuffer.allocate(this.channel.getSampleRate() * 2);
			this.tempBuffer = ByteBuffer.allocate(this.channel.getSampleRate() * 2);
			for (int i = 0; i < 3; ++i) {
				AudioPacer slot2 = new AudioPacer(this.channel.getSampleRate() * 2,
						 this.channel.getSampleRate() * 2);
				slot2.start();
				this.channelSlots.add(slot2);
			}
			if (!this.channel.isInitialized()) {
				this.channel.openDefault();
			}
		} else {
			// Without a channel, or outside encrypted mode, fixed 16000-byte sizes are used for
			// outBuffer and the slots.
			this.outBuffer = ByteBuffer.allocate(16000);
			for (int i = 0; i < 3; ++i) {
				AudioPacer slot2 = new AudioPacer(16000,
						16000);
				slot2.start();
				this.channelSlots.add(slot2);
			}
		}
	}

	public void sendMessage(String message) {
		// Text is sent in the packet's name field, tagged with the local id, and only while
		// connected.
		if (!this.isConnected()) {
			return;
		}
		MessageData packet = new MessageData();
		packet.setUuid(this.localProfile.getVaporId());
		packet.setName(message);
		VoiceProtocol.sendText(this,
				this.address, this.commandByte, packet);
	}

	@Override
	public void unregister() {
		try {
			if (false) {
				throw new IOException();
			}
			// disconnect sends a quit only if still connected; the rest of the teardown runs
			// either way.
			this.disconnect();
		} catch (IOException e) {
			log.error(e, e);
		}
		if (this.channel != null) {
			this.channel.removeListener(this);
		}
		this.connected = false;
		this.connecting = false;
		this.playersById.clear();
		this.players.clear();
		// Dropping the listener stops the callbacks that check it for null; the slots are stopped
		// and cleared before the base class unregisters.
		this.listener = null;
		this.lastSequence.clear();
		this.ignoredIds.clear();
		for (AudioPacer slot : (List<AudioPacer>) channelSlots) {
			slot.stop();
		}
		this.channelSlots.clear();
		super.unregister();
	}
}
