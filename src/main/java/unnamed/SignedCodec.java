/*
 * Writing encodes the object into a separate buffer, signs those bytes with the private key, and
 * writes the signature, then the body, each as a small-limit byte array. Reading takes the two
 * arrays in that order, checks the signature with the public key, and only then decodes the body
 * with the inner codec. A failed check throws IOException, and errors from the signing calls are
 * wrapped in IOWrapperException.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import lombok.SneakyThrows;

/** Codec wrapper that authenticates the message. */
public class SignedCodec implements Codec {
	private final Codec inner;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	
	public SignedCodec (Codec inner, PrivateKey privateKey, PublicKey publicKey) {
		this.inner = inner;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
	}
	
	@Override
	@SneakyThrows
	public Object read (BitInputStream in) {
		// The read order must match write: signature first, then body.
		byte [] signature = ByteArraySerializer.SMALL_LIMIT_CODEC.read (in);
		byte [] body = ByteArraySerializer.SMALL_LIMIT_CODEC.read (in);
		
		boolean verified;
		try {
			verified = CryptoUtil.verifySignature (body, signature, publicKey);
		
		} catch (Exception exception) {
			throw new IOWrapperException (exception); 
		}
		
		if (!verified)
			throw new IOException ("Verification failed");
		
		// Only verified bytes reach the inner codec, because a failed check has already thrown.
		Packet bodyStream = new Packet (body);
		return inner.read (bodyStream);
	}

	@Override
	@SneakyThrows
	public void write (Object object, BitOutputStream out) {
		PacketBuffer bodyStream = new PacketBuffer ();
		inner.write (object, bodyStream);
		byte [] body = bodyStream.toByteArray ();
		
		byte [] signature;
		try {
			signature = CryptoUtil.sign (body, privateKey);
			
		} catch (Exception exception) {
			throw new IOWrapperException (exception);
		}
		
		ByteArraySerializer.SMALL_LIMIT_CODEC.write (signature, out);
		ByteArraySerializer.SMALL_LIMIT_CODEC.write (body, out);
	}
}
