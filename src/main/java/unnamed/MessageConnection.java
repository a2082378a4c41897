/*
 * Frames account messages over a bit stream. Each message is one command byte (the MessageType
 * ordinal), then the codec-encoded payload, then padding to a byte boundary. readCommand decodes
 * one incoming reply and hands it to the handler's visit method, while writeCommand and the send
 * methods encode and flush one outgoing request. Both ends must share the MessageType order,
 * because the ordinal is the wire id.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class MessageConnection {
	
	/**
	 * Receives each decoded reply through the visit overload that matches the payload's type.
	 */
	private AccountResponseVisitor handler;
	private BitOutputStream writer;
	private BitInputStream reader;

	public MessageConnection( AccountResponseVisitor handler, InputStream in, OutputStream out ) {
		this.handler = handler;
		writer = new BitOutputStream( out );
		reader = new BitInputStream( in );
	}

	public MessageType readCommand() {
		byte command = reader.readByte();
		// readByte returns a signed byte, so ids above 127 arrive negative and are rejected here,
		// as are ordinals past the end of the enum; for example, a raw 0xC8 reads as -56.
		if (command < 0 || command >= MessageType.values().length) {
			return MessageType.INVALID_COMMAND;
		}
		MessageType type = MessageType.values()[command];
		// Only reply types are decoded. Any other type, request ids included, falls to default and
		// returns INVALID_COMMAND without reading a payload or aligning.
		switch ( type ) {
		case LOGIN_RESPONSE:
			PlayerState response = (PlayerState) PlayerState.defaults.read(reader);
			handler.visit(response);
			break;
		case CREATE_ACCOUNT_RESPONSE:
			LoginResult createAccountResponse = (LoginResult) LoginResult.DEFAULT.read(reader);
			handler.visit(createAccountResponse);
			break;
		case IP_BLOCKED: {
			NamedText ip = (NamedText) NamedText.DEFAULT_FORMAT.read(reader);
			handler.visit(ip);
			break;
		}
		case REGISTER_KEY_RESPONSE: {
			Notification response2 = (Notification) Notification.DEFAULT_INSTANCE.read(reader);
			handler.visit(response2);
			break;
		}
		case UPDATE_ACCOUNT_RESPONSE: {
			LoginState updateResponse = (LoginState) LoginState.DEFAULT_VALIDATOR.read(reader);
			handler.visit(updateResponse);
			break;
		}
		case RESET_PASSWORD_RESPONSE: {
			OptionSet resetResponse = (OptionSet) OptionSet.FACTORY.read(reader);
			handler.visit(resetResponse);
			break;
		}
		case PASSWORD_CHANGE_CODE_RESPONSE: {
			ValidationResult pwcrResponse = (ValidationResult) ValidationResult.codec.read(reader);
			handler.visit(pwcrResponse);
			break;
		}
		case RETRIEVE_ACCOUNT_RESPONSE: {
			RetrieveAccountResponse retrieveResponse = (RetrieveAccountResponse) RetrieveAccountResponse.SERIALIZER.read(reader);
			handler.visit(retrieveResponse);
			break;
		}
		case BUG_REPORT_SUBMISSION_RESPONSE: {
			SettingsEntry bugSubmissionResponse = (SettingsEntry) SettingsEntry.serializer.read(reader);
			handler.visit(bugSubmissionResponse);
			break;
		}
		default:
			return MessageType.INVALID_COMMAND;
		}
		// Skips the pad bits after the payload, so the next readCommand starts on a byte boundary,
		// matching writeCommand's alignment.
		reader.alignToByte();
		return type;
	}
	
	public void writeCommand( Object command, Codec s, byte id ) {
		// Writes the id, the payload and the padding, then flushes, so each call puts one whole
		// message on the stream. The id must match the codec for the peer to decode it.
		writer.writeByte( id );
		s.write(command, writer);
		writer.alignToByte();
		writer.flush();
	}
	
	// ======================================================================
	//   Convenience command methods follow.
	//   Each sends its request with the matching serializer and command id.
	// ======================================================================

	public void sendHardwareReportSubmission( ReportPayload sub ) {
		writeCommand( sub, ReportPayload.serializer, (byte)MessageType.HARDWARE_REPORT_SUBMISSION.ordinal() );
	}

	public void sendCreateAccount( UserRecord r ) {
		writeCommand( r, UserRecord.DEFAULT_HANDLER, (byte)MessageType.CREATE_ACCOUNT.ordinal() );
	}
	
	public void sendUpdateAccount( ServerSettings r ) {
		writeCommand( r, ServerSettings.SERIALIZER, (byte)MessageType.UPDATE_ACCOUNT.ordinal() );
	}
	
	public void sendLogin( Credentials loginRequest ) {
		writeCommand( loginRequest, Credentials.FACTORY, (byte)MessageType.LOGIN.ordinal() );
	}
	
	public void sendRegisterKey( SessionInfo request ) {
		writeCommand( request, SessionInfo.CODEC, (byte)MessageType.REGISTER_KEY.ordinal() );
	}
	
	public void sendResetPasswordRequest( ResourceEntry request ) {
		writeCommand( request, ResourceEntry.SERIALIZER, (byte)MessageType.RESET_PASSWORD_REQUEST.ordinal() );
	}
	
	public void sendPasswordChangeCodeRequest( PasswordResetRequest request ) {
		writeCommand( request, PasswordResetRequest.defaultSerializer, (byte)MessageType.PASSWORD_CHANGE_CODE_REQUEST.ordinal() );
	}
	
	public void sendRetrieveAccountRequest( UniqueId request ) {
		writeCommand( request, UniqueId.FACTORY, (byte)MessageType.RETRIEVE_ACCOUNT_REQUEST.ordinal() );
	}
}
