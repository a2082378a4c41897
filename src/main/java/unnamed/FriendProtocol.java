/*
 * Decodes one incoming friend-protocol packet and passes its payload to a FriendCommandHandler,
 * and builds the outgoing friend-protocol packets. Every packet starts with one byte holding a
 * FriendCommand ordinal. The fields after it are written by the matching serializer or codec, so
 * sender and reader must agree on both the enum order and the field order. Sends go through
 * AbstractDispatchHandler with guaranteed delivery. The reader's return value names the command
 * handled, or EOF, CORRUPT or INVALID_COMMAND when the packet could not be used.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Reads and writes the commands of the friend protocol.
 */
public class FriendProtocol {

    private static final Logger log = Logger.getLogger(FriendProtocol.class);

    /**
     * Reads the command byte, then the payload for that command, and calls exactly one handler
     * method on every path before returning. A failure while reading the payload never reaches the
     * normal handler for that command.
     */
    public static FriendCommand readCommand(FriendCommandHandler dh, HostAddress ha, Packet sr) {
        byte src;
        try {
            if (false) throw new IOException(); // the calls below throw it undeclared
            src = sr.readByte();
        } catch (IOException e) {
            // An unreadable first byte means the packet holds no command at all, so it is reported
            // as end of input rather than as a bad command.
            dh.handleEof(sr);
            return FriendCommand.EOF;
        }
        // Bounds the byte before indexing values(). For example, byte -1, or a byte equal to the
        // number of constants, would otherwise throw ArrayIndexOutOfBoundsException. The handler
        // gets null because no command can be named.
        if (src < 0 || src >= FriendCommand.values().length) {
            dh.handleInvalidCommand(src, null, sr);
            return FriendCommand.INVALID_COMMAND;
        } else {
            FriendCommand src2 = FriendCommand.values()[src];
            switch (src2) {
                // A payload failure here is reported through handleInvalidCommand with a null
                // command. The other payload cases report handleCorrupt with the decoded command
                // instead.
                case FRIEND_INFO: {
                    UUID uid;
                    FriendContainer fc;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        // The UUID is read before the container, so the sender must write them in
                        // that order.
                        uid = UuidSerializer.INSTANCE.read(sr);
                        fc = FriendContainer.SERIALIZER.read(sr);
                    } catch (IOException e) {
                        log.error(e, e);
                        dh.handleInvalidCommand(src, null, sr);
                        return FriendCommand.INVALID_COMMAND;
                    }
                    dh.handleFriendInfo(sr, uid, fc);
                    return FriendCommand.FRIEND_INFO;
                }
                // Reads the payload written by sendFriendHello with the same
                // HOSTED_GAME_INFO_SERIALIZER, so the two must stay in step.
                case FRIEND_HELLO: {
                    HostedGameInfo hostedGameInfo;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        hostedGameInfo = VaporUserInfoSerializer.HOSTED_GAME_INFO_SERIALIZER.read(sr);
                    } catch (IOException e) {
                        log.error(e, e);
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFriendHello(ha, sr, hostedGameInfo);
                    return FriendCommand.FRIEND_HELLO;
                }
                // Carries no payload beyond the command byte, matching sendFriendHelloResponse.
                case FRIEND_HELLO_RESPONSE: {
                    dh.handleFriendHelloResponse(ha, sr);
                    return FriendCommand.FRIEND_HELLO_RESPONSE;
                }
                case FRIEND_IM: {
                    String message;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        message = sr.readString();
                    } catch (IOException e) {
                        log.error(e, e);
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFriendIm(ha, sr, message);
                    return src2;
                }
                case FRIEND_ADD_RESPONSE: {
                    InviteMessage response;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        response = InviteMessage.SERIALIZER.read(sr);
                    } catch (IOException e) {
                        log.error(e, e);
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFriendAddResponse(ha, sr, response);
                    return src2;
                }
                // The address inside the packet, not the relaying host ha, is passed as the origin
                // of the IM. The handler therefore treats a relayed IM like a direct FRIEND_IM
                // from that address.
                case FRIEND_IM_RELAY: {
                    HostAddress relayedHa;
                    String message;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        relayedHa = HostAddress.ADDRESS_SERIALIZER.read(sr);
                        message = sr.readString();
                    } catch (IOException e) {
                        log.error(e, e);
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFriendIm(relayedHa, sr, message);
                    return src2;
                }
                // Same payload as FRIEND_HELLO, but a decode failure here is reported without
                // logging.
                case FRIEND_KEEP_ALIVE: {
                    HostedGameInfo hostedGameInfo;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        hostedGameInfo = VaporUserInfoSerializer.HOSTED_GAME_INFO_SERIALIZER.read(sr);
                    } catch (IOException e) {
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFriendKeepAlive(ha, sr, hostedGameInfo);
                    return src2;
                }
                // Each of the three Facebook responses reads one codec-decoded value and, on
                // failure, reports corrupt without logging.
                case FACEBOOK_LINK_CHECK_RESPONSE: {
                    Profile profile;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        profile = Profile.CODEC.read(sr);
                    } catch (IOException e) {
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFacebookLinkCheckResponse(ha, sr, profile);
                    return src2;
                }
                case FACEBOOK_BRAG_RESPONSE: {
                    SelectionHolder holder;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        holder = SelectionHolder.DEFAULT_STYLE.read(sr);
                    } catch (IOException e) {
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFacebookBragResponse(ha, sr, holder);
                    return src2;
                }
                case FACEBOOK_UNLINK_RESPONSE: {
                    ConfigEntry entry;
                    try {
                        if (false) throw new IOException(); // the calls below throw it undeclared
                        entry = ConfigEntry.defaultValue.read(sr);
                    } catch (IOException e) {
                        dh.handleCorrupt(src2, sr);
                        return FriendCommand.CORRUPT;
                    }
                    dh.handleFacebookUnlinkResponse(ha, sr, entry);
                    return src2;
                }
                // Commands that are known but only sent by this class, such as FRIEND_ADD or
                // SQUELCH_USER, land here. They are reported with both the raw byte and the
                // decoded constant.
                default: {
                    dh.handleInvalidCommand(src, src2, sr);
                    return FriendCommand.INVALID_COMMAND;
                }
            }
        }
    }

    /**
     * Payload layout is the command byte, then the InviteInfo as written by its serializer.
     */
    public static void sendFriendAdd(AbstractDispatchHandler nh, HostAddress ha, InviteInfo message) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.FRIEND_ADD.ordinal());
        InviteInfo.serializer.write(message, pb);
        nh.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Layout is command byte, boolean flag, then UUID; sendBlockUser uses the same layout with its
     * own command byte.
     */
    public static void sendSquelchUser(AbstractDispatchHandler nh, HostAddress ha, UUID uid, boolean setSquelch) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.SQUELCH_USER.ordinal());
        pb.writeBoolean(setSquelch);
        UuidSerializer.INSTANCE.write(uid, pb);
        nh.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    public static void sendBlockUser(AbstractDispatchHandler nh, HostAddress ha, UUID uid, boolean setBlock) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.BLOCK_USER.ordinal());
        pb.writeBoolean(setBlock);
        UuidSerializer.INSTANCE.write(uid, pb);
        nh.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Identifies the friend to remove only by UUID.
     */
    public static void sendFriendRemoveRequest(AbstractDispatchHandler nh, HostAddress ha, UUID otherId) {
        PacketBuffer out = new PacketBuffer();
        out.writeByte((byte) FriendCommand.FRIEND_REMOVE_REQUEST.ordinal());
        UuidSerializer.INSTANCE.write(otherId, out);
        nh.send(ha, DeliveryMode.GUARANTEED, out);
    }

    public static void sendFriendHello(AbstractDispatchHandler cc, HostAddress ha, HostedGameInfo hostedGameInfo) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.FRIEND_HELLO.ordinal());
        VaporUserInfoSerializer.HOSTED_GAME_INFO_SERIALIZER.write(hostedGameInfo, pb);
        cc.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    public static void sendFriendHelloResponse(AbstractDispatchHandler cc, HostAddress ha) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.FRIEND_HELLO_RESPONSE.ordinal());
        cc.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Sends to the relay host ha, while the packet itself names the destination friend's own
     * address.
     */
    public static void sendFriendImRelayRequest(AbstractDispatchHandler ac, HostAddress ha, EditableState destinationFriend, String message) {
        // Nothing is sent unless the friend, its layer, a logged-in state and an address are all
        // present. The checks run in this order, so each getLayer() call is made only after the
        // null checks before it succeed.
        if (destinationFriend == null
                || destinationFriend.getLayer() == null
                || !destinationFriend.getLayer().isLoggedIn()
                || destinationFriend.getLayer().getAddress() == null) {
            // The IM is only logged as undeliverable; the caller gets no signal that it was
            // dropped.
            log.warn("Cannot send IM to " + destinationFriend);
            return;
        }

        PacketBuffer pb = new PacketBuffer();
        pb.write((byte) FriendCommand.FRIEND_IM_RELAY_REQUEST.ordinal());
        HostAddress.ADDRESS_SERIALIZER.write(destinationFriend.getLayer().getAddress(), pb);
        pb.writeString(message);
        ac.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Payload is the GameServerInfo written by its SERIALIZER after the command byte, sent to the
     * address given as sender.
     */
    public static void sendJoinedGame(AbstractDispatchHandler nh, HostAddress sender, GameServerInfo oldLocation) {
        PacketBuffer pb = new PacketBuffer();
        pb.write((byte) FriendCommand.JOINED_GAME.ordinal());
        GameServerInfo.SERIALIZER.write(oldLocation, pb);
        nh.send(sender, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * The server id is a single raw byte after the command byte; NO_LONGER_HOSTING_CHAT carries no
     * payload at all.
     */
    public static void sendHostingChat(AbstractDispatchHandler ac, HostAddress friend, byte serverId) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.HOSTING_CHAT.ordinal());
        pb.writeByte(serverId);
        ac.send(friend, DeliveryMode.GUARANTEED, pb);
    }

    public static void sendNoLongerHostingChat(AbstractDispatchHandler ac, HostAddress friend) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte((byte) FriendCommand.NO_LONGER_HOSTING_CHAT.ordinal());
        ac.send(friend, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Generic path for commands whose payload is one codec-encoded object. The caller supplies
     * both the command byte and the codec, and nothing checks that they belong together.
     */
    public static void sendCommand(AbstractDispatchHandler ac, HostAddress ha, byte commandId, Object objToWrite, Codec writer) {
        PacketBuffer pb = new PacketBuffer();
        pb.writeByte(commandId);
        writer.write(objToWrite, pb);
        ac.send(ha, DeliveryMode.GUARANTEED, pb);
    }

    /**
     * Both Facebook requests go through sendCommand, each pairing its command ordinal with the
     * request type's own codec.
     */
    public static void sendFacebookInfoRequest(AbstractDispatchHandler ac, HostAddress ha, FacebookInfoRequest settings) {
        sendCommand(ac, ha, (byte) FriendCommand.FACEBOOK_INFO_REQUEST.ordinal(), settings, FacebookInfoRequest.codec);
    }

    public static void sendFacebookUnlinkRequest(AbstractDispatchHandler ac, HostAddress ha, FacebookUnlinkRequest defaults) {
        sendCommand(ac, ha, (byte) FriendCommand.FACEBOOK_UNLINK_REQUEST.ordinal(), defaults, FacebookUnlinkRequest.INSTANCE);
    }
}
