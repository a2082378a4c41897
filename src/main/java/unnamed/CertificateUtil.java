/*
 * Loads X.509 certificates from files and checks signed byte blobs against them. verifySignedData
 * returns the trailing digest bytes only when two checks pass: the certificate's signature covers
 * the leading bytes, and the 64-byte field equals the SHA-512 hash of the digest.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtil {

	public static X509Certificate loadCertificate(File certFile) throws IOException, CertificateException {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// The stream is closed in the finally block even when parsing throws.
		InputStream stream = new FileInputStream(certFile);
		try {
			return (X509Certificate) cf.generateCertificate(stream);
		} finally {
			stream.close();
		}
	}

	/**
	 * Blob layout: the digest length read by readInt, a 64-byte hash, the signature bytes, then
	 * the digest bytes at the very end.
	 */
	public static byte[] verifySignedData(X509Certificate cert, byte[] signedData) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		Packet input = new Packet(signedData);
		int digestLength = input.readInt();
		byte[] signature = new byte[64];
		input.read(signature);
		// Example: if 132 bytes remain after the hash and digestLength is 50, the signature is 82
		// bytes long. preSignature is then everything before it, which is the length header plus
		// the hash.
		int signatureLength = input.bitsRemaining() / 8 - digestLength;
		int digestedLength = signedData.length - signatureLength - digestLength;
		byte[] data = new byte[signatureLength];
		input.read(data);
		byte[] preSignature = new byte[digestedLength];
		System.arraycopy(signedData, 0, preSignature, 0, preSignature.length);
		byte[] digest = new byte[digestLength];
		System.arraycopy(signedData, (signedData.length - digest.length), digest, 0,
				digest.length);

		Signature sig = Signature.getInstance(cert.getSigAlgName());
		sig.initVerify(cert);
		sig.update(preSignature);

		// The hash check runs only after the signature verifies, and each failure throws a
		// SecurityException with its own message.
		if (sig.verify(data)) {
			if (Comparisons.equalBytes(signature, MessageDigest.getInstance("SHA-512").digest(digest)))
				return digest;
			else
				throw new SecurityException("Invalid digest");
		} else
			throw new SecurityException("Invalid signature");
	}
}
