package unnamed;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

/**
 * Crypto utility methods.
 */
public class CryptoUtil
{
    private static final Logger logger = Logger.getLogger(CryptoUtil.class);
    
    private static boolean enabled = false;
    
    /**
     * Encrypts or decrypts a value.
     * @param data The data to encrypt or decrypt.
     * @param key The encryption or decryption key.
     * @param algorithm The algorithm.
     * @param mode The mode. Should be one of the values of the
     *        {@link javax.crypto.Cipher} class specifying an encryption or
     *        decryption mode.
     * @return The resulting data.
     */
    public static byte[] crypt(byte[] data, Key key, String algorithm,
        int mode)
    {
        // Every failure is rethrown unchecked. Lookup and init failures are logged and wrapped,
        // while doFinal failures propagate as their original checked type.
        Cipher cipher = null;
        try
        {
            cipher = Cipher.getInstance(algorithm);
        }
        catch (Exception ignored)
        {
            logger.error(ignored, ignored);
            throw new RuntimeException(ignored);
        }
        
        try
        {
            cipher.init(mode, key);
        }
        catch (InvalidKeyException ignored)
        {
            logger.error(ignored, ignored);
            throw new RuntimeException(ignored);
        }
        
        try
        {
            return cipher.doFinal(data);
        }
        catch (Exception ignored)
        {
            // Rethrows the checked exception without wrapping it
            throw CryptoUtil.<RuntimeException>sneakyThrow(ignored);
        }
    }
    
    /**
     * Verifies the specified signature.
     * @param message The message.
     * @param signatureData The signature data.
     * @param key The public key.
     * @return True if verified; false otherwise.
     * @throws InvalidKeyException If an error occurs.
     * @throws NoSuchAlgorithmException If the algorithm is invalid.
     * @throws SignatureException If an error occurs.
     */
    public static boolean verifySignature(byte[] message, byte[] signatureData,
        PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException
    {
        // Verification must use the same algorithm as sign(), or valid signatures are rejected.
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(key);
        verifier.update(message);

        return verifier.verify(signatureData);
    }
    
    /**
     * Signs a message.
     * @param data The data to sign.
     * @param key The key.
     * @return The signature.
     * @throws InvalidKeyException if an error occurs.
     * @throws NoSuchAlgorithmException If the algorithm is invalid.
     * @throws SignatureException If an error occurs.
     */
    public static byte[] sign(byte[] data, PrivateKey key)
        throws InvalidKeyException, NoSuchAlgorithmException, SignatureException
    {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(data);
        
        return signature.sign();
    }
    
    /**
     * Thanks to generic erasure the cast is unchecked, so any Throwable escapes without a throws
     * clause. The return type only lets callers write "throw", which keeps the compiler satisfied.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
        Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
