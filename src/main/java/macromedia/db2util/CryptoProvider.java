package macromedia.db2util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * Gets the ciphers and message digests of the installed security providers.
 */
public class CryptoProvider
{
    /**
     * @param transformation For example "DES/CBC/PKCS5Padding".
     */
    public static Cipher getCipher(String transformation) throws GeneralSecurityException
    {
        // Takes the first installed provider that supports transformation; an unknown algorithm or
        // padding comes out as GeneralSecurityException.
        return Cipher.getInstance(transformation);
    }

    /**
     * @param algorithm For example "SHA-1".
     */
    public static MessageDigest getMessageDigest(String algorithm) throws GeneralSecurityException
    {
        // Takes the first installed provider of algorithm.
        return MessageDigest.getInstance(algorithm);
    }
}
