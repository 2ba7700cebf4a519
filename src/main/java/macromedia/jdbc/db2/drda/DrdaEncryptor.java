/*
 * Negotiates a Diffie-Hellman key with the DRDA server and then encrypts and decrypts data with a
 * CBC cipher keyed from the result. Mechanism 2 uses AES with the javax.crypto DH classes, and
 * every other value uses DES with hand-computed modular exponentiation. Calls must follow a fixed
 * order: construct, call createPublicValue and send its result, set serverKeyBytes from the reply,
 * call computeSharedSecret, then pass that secret to deriveKeys and deriveIv. Only after that may
 * the encrypt and decrypt methods run. They all share the same key and IV specs, and decryptUpdate
 * and decryptFinal also share cipherInitialized to stream one message across several calls.
 */
package macromedia.jdbc.db2.drda;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.JvmInfo;
import macromedia.db2util.CryptoProvider;

public class DrdaEncryptor
{
	private static String footprint = "$Revision: #11 $";

	private final static byte modulusBytes[] = {
		(byte)0xC6, (byte)0x21, (byte)0x12, (byte)0xD7, (byte)0x3E, (byte)0xE6, (byte)0x13, (byte)0xF0,
		(byte)0x94, (byte)0x7A, (byte)0xB3, (byte)0x1F, (byte)0x0F, (byte)0x68, (byte)0x46, (byte)0xA1,
		(byte)0xBF, (byte)0xF5, (byte)0xB3, (byte)0xA4, (byte)0xCA, (byte)0x0D, (byte)0x60, (byte)0xBC,
		(byte)0x1E, (byte)0x4C, (byte)0x7A, (byte)0x0D, (byte)0x8C, (byte)0x16, (byte)0xB3, (byte)0xE3
	};

	/**
	 * Signum 1 makes the bytes read as a positive value even though the first byte has its high
	 * bit set.
	 */
	private BigInteger modulus = new BigInteger(1,modulusBytes);

	private final static byte generatorBytes[] = {
		(byte)0x46, (byte)0x90, (byte)0xFA, (byte)0x1F, (byte)0x7B, (byte)0x9E, (byte)0x1D, (byte)0x44,
		(byte)0x42, (byte)0xC8, (byte)0x6C, (byte)0x91, (byte)0x14, (byte)0x60, (byte)0x3F, (byte)0xDE,
		(byte)0xCF, (byte)0x07, (byte)0x1E, (byte)0xDC, (byte)0xEC, (byte)0x5F, (byte)0x62, (byte)0x6E,
		(byte)0x21, (byte)0xE2, (byte)0x56, (byte)0xAE, (byte)0xD9, (byte)0xEA, (byte)0x34, (byte)0xE4
	};

	private BigInteger generator = new BigInteger(1,generatorBytes);

	private final static byte dhPrimeBytes[] = {
	};

	private final static BigInteger dhPrime = new BigInteger(1,dhPrimeBytes);

	private final static byte dhGeneratorBytes[] = {
	};

	private final static BigInteger dhGenerator = new BigInteger(1,dhGeneratorBytes);

	// Negotiated security mechanism; 2 selects AES-256, anything else DES
	public int securityMechanism;

	// Peer's public value, built from serverKeyBytes
	public BigInteger peerPublicKey;

	// Internal Diffie-Hellman values
	private BigInteger publicValue;
	private BigInteger privateExponent;
	private BigInteger sharedSecret;

	// Byte arrays holding the encryption/decryption key and
	// initialization vector
	private byte desKey[];
	private byte aesKey[];
	private byte ivBytes[];

	// Server's public key bytes
	public byte serverKeyBytes[];

	// AES DH parameter
	private DHParameterSpec dhParams;

	// Key agreement object
	KeyAgreement keyAgreement;

	// Objects for encryption and decoding
	public Cipher encryptCipher;
	public Cipher decryptCipher;
	IvParameterSpec ivSpec;
	SecretKeySpec keySpec;
	private boolean cipherInitialized = false;
	// Owning session
	private DRDASession owner;

	/**
	 * owner is assigned first inside the try, so both catch blocks can use it to convert failures.
	 * Mechanism 2 fails with error 7130 unless the JCE policy allows 256-bit AES keys.
	 */
	public DrdaEncryptor(DRDASession session, int securityMechanism) 
		throws SQLException
	{
		// reference the owning session
		//
		try
		{
			owner = session;
			this.securityMechanism = securityMechanism;
			if(securityMechanism == 2)
			{
				if (!isAes256Allowed()) {
					throw owner.exceptions.createException(7130, "");
				}
				encryptCipher = CryptoProvider.getCipher("AES/CBC/PKCS5Padding");
				decryptCipher = CryptoProvider.getCipher("AES/CBC/PKCS5Padding");
			}
			else
			{
				// Initialize DES ciphers
				encryptCipher = CryptoProvider.getCipher("DES/CBC/PKCS5Padding");
				decryptCipher = CryptoProvider.getCipher("DES/CBC/PKCS5Padding");
			}
		}
		catch (SecurityException se)
		{
			throw owner.exceptions.convert(se);
		}
		catch (Exception e)
		{
			throw owner.exceptions.convert(e);
		}
	}

	// Checks whether the installed policy allows 256-bit AES keys
	public static boolean isAes256Allowed() {
		final String cipherName = "AES/CBC/PKCS5Padding";
		int maxLen = 0;

		// On Java 1.4 or earlier, and when the algorithm is unavailable, maxLen stays 0, so the
		// method reports false.
		if (JvmInfo.getJavaVersion() > 1.4f) {
			try {
				maxLen = Cipher.getMaxAllowedKeyLength(cipherName);
			} catch (NoSuchAlgorithmException e) {
			}
		}
		return maxLen >= 256;
	}

	public void setIvSpec(IvParameterSpec ivSpec) {
		this.ivSpec = ivSpec;
	}

	public void setKeySpec(SecretKeySpec keySpec) {
		this.keySpec = keySpec;
	}
	/**
	 * Build the client's Diffie-Hellman public value.
	 *
	 * @param user  client user id
	 * @param pword client password
	 * @return the padded public value
	 */
	public byte[] createPublicValue(String user,
			String pword) throws SQLException
	{
		// The AES path keeps keyAgreement initialised with the new private key, so
		// computeSharedSecret works only after this method has run.
		if(securityMechanism == 2)
		{
			// Generate a keypair
			dhParams = new DHParameterSpec(dhPrime, dhGenerator, 512);
			KeyPairGenerator keyPairGen;
			byte[] pubKey;
			try
			{
				keyPairGen = KeyPairGenerator.getInstance("DH");
				keyPairGen.initialize(dhParams);

				KeyPair keypair = keyPairGen.generateKeyPair();

				keyAgreement = KeyAgreement.getInstance("DH");
				keyAgreement.init(keypair.getPrivate());

				publicValue = ((DHPublicKey)keypair.getPublic()).getY();
				pubKey = publicValue.toByteArray();
			}
			catch (Exception e)
			{
				throw owner.exceptions.createException(7107, "");
			}
			byte[] pub64 = new byte[64];
			int pubKeyLen = pubKey.length;
			// BigInteger.toByteArray may prepend a zero sign byte, which gives 65 bytes; that byte
			// is dropped. A 62-byte value is instead copied to offset 2, leaving two leading
			// zeros.
			if(pubKeyLen > 64 && pubKey[0] == 0)
			{
				System.arraycopy(pubKey,1,pub64,0,64);
			}
			else if(pubKeyLen < 64)
			{
				System.arraycopy(pubKey,0,pub64, 64-pubKeyLen,pubKeyLen);
			}
			else{
				pub64 =  pubKey;
			}
			return pub64;
		}

		// The DES path draws an 80-bit random number and regenerates it until its two's-complement
		// form has at least 10 bytes.
		SecureRandom rand = new SecureRandom();
		int maxBitLength = 80;

		// generate the private exponent
		BigInteger secret = new BigInteger(maxBitLength, rand);

		byte[] exponentBytes = new byte[32];
		// regenerate until the exponent has at least 10 bytes
		while (secret.toByteArray().length < 10)
		{
			secret = new BigInteger(maxBitLength, rand);
		}
		// The first 10 bytes of that form land in positions 22 to 31 of a zeroed 32-byte array.
		// When toByteArray returns 11 bytes, those 10 are the zero sign byte and the next nine.
		System.arraycopy(secret.toByteArray(),0,exponentBytes,22,10);

		// convert to positive
		privateExponent = new BigInteger(1 , exponentBytes);

		// publicValue = generator ^ privateExponent MOD modulus
		publicValue = generator.modPow(privateExponent, modulus);

		// Produces exactly 32 bytes, the same width as the modulus.
		return toFixed32Bytes(publicValue);
	}

	/**
	 * Fixes a big-endian value at 64 bytes, matching the inline padding in createPublicValue. For
	 * example, a 60-byte input becomes four zero bytes followed by the input.
	 */
	private final byte[] normalizeTo64(byte[] input) throws SQLException
	{
		byte[] normalized;
		if(input.length > 64 && input[0] == 0)
		{
			normalized = new byte[64];
			for(int j = 0; j < 64; j++)
			{
				normalized[j] = input[j+1];
			}
		}
		else if(input.length < 64)
		{
			// else if length is less than 64, left pad to 64
			normalized = new byte[64];
			int i;
			for(i = 0; i < (64-input.length); i++)
			{
				normalized[i] = 0;
			}
			for(;i < 64; i++)
			{
				normalized[i] = input[i-(64-input.length)];
			}
		}
		else{
			normalized =  input;
		}
		return normalized;
	}
	/**
	 * serverKeyBytes must already hold the server's public value, and it is read as unsigned. The
	 * AES path finishes the agreement begun in createPublicValue, while the DES path reuses
	 * privateExponent from that same call.
	 */
	public byte[] computeSharedSecret() throws SQLException
	{
		peerPublicKey = new BigInteger(1,serverKeyBytes);
		if(securityMechanism == 2)
		{
			try{
				DHPublicKeySpec dhPublicKeySpec =  new DHPublicKeySpec(peerPublicKey,dhPrime,dhGenerator);
				PublicKey publicKey = KeyFactory.getInstance("DH").generatePublic(dhPublicKeySpec);
				keyAgreement.doPhase(publicKey, true);
				// generateSecret may return 65 bytes with a sign byte, or fewer than 64. This
				// normalisation gives deriveKeys the 64 bytes it splits in half.
				return normalizeTo64(keyAgreement.generateSecret());
			}
			catch(Exception e)
			{
				throw owner.exceptions.createException(7107, "");
			}
		}
		// sharedSecret = peer's publicValue ^ privateExponent MOD modulus
		sharedSecret = peerPublicKey.modPow(privateExponent, modulus);

		return toFixed32Bytes(sharedSecret);
	}

	public void deriveKeys(byte[] secret) throws SQLException
	{
		if(securityMechanism == 2)
		{
			// The 32-byte AES key is built from two SHA-1 digests, one of each 32-byte half of the
			// secret. Key bytes 0 to 11 are digest1[0..11], and bytes 20 to 31 are digest2[8..19].
			// Bytes 12 to 19 are digest1[12..19] XOR digest2[0..7].
			byte[] key = new byte[32];
			try{
				MessageDigest sha1 = CryptoProvider.getMessageDigest("SHA-1");
				byte[] sec = new byte[32];
				System.arraycopy(secret, 0, sec, 0, 32);
				sha1.update(sec);
				byte[] encryption_key1 = sha1.digest();
				System.arraycopy(encryption_key1,0,key,0, 12);
				byte[] sha1_1 = new byte[8];
				System.arraycopy(encryption_key1,12,sha1_1,0,8);
				sha1.reset();
				System.arraycopy(secret, 32, sec, 0, 32);
				sha1.update(sec);
				byte[] encryption_key2 = sha1.digest();
				System.arraycopy(encryption_key2,8,key,20, 12);
				byte[] sha1_2 = new byte[8];
				System.arraycopy(encryption_key2,0,sha1_2,0,8);
				byte[] xorPart = new byte[8];
				for(int j = 0; j < 8; j++)
				{
					// XOR bytes
					xorPart[j] = (byte)(sha1_1[j] ^ sha1_2[j]);
				}
				System.arraycopy(xorPart, 0, key, 12, 8);
			}
			catch(Exception e)
			{
				throw owner.exceptions.createException(7107, "");
			}
			aesKey = key;
			keySpec = new SecretKeySpec(aesKey, "AES");
		}
		else
		{
			// first create a valid 8-byte encryption key from the secret
			// this just means setting the odd parity bits
			byte[] key = new byte[8];

			// Each DES key byte is taken from secret bytes 12 to 19, keeping the top seven bits
			// and setting the low bit to give odd parity. For example, 0x06 has two set bits in
			// its top seven, so its low bit becomes 1 and the key byte is 0x07.
			for (int i = 0; i < 8; i++)
			{
				// only the first 7 bits of each byte are used
				byte b = secret[i+12];
				int parityCount = 0;

				for (int j = 0; j < 7; j++)
				{
					if ( (byte)(b & 0x80) == (byte)0x80)
					{
						parityCount += 1;
					}
					b<<= 1;
				}

				byte parityBits = (byte)((parityCount % 2 == 1) ? 0 : 1);

				// only the first 7 bits of each desKey byte are used
				key[i] = (byte)((secret[i+12] & 0xFE) | parityBits);
			}
			desKey = key;
			keySpec = new SecretKeySpec(desKey, "DES");
		}
	}

	public void deriveIv(byte[] secret)
	{
		byte[] iv;
		// For AES, the 16 IV bytes are serverKeyBytes[24..39], so that array must hold at least 40
		// bytes. The secret argument is not read on this path.
		if(securityMechanism == 2)
		{
			int length = 16;
			iv = new byte[length];
			for(int i = 0; i < iv.length; i++)
			{
				iv[i] = serverKeyBytes[i + 24];
			}
		}
		else
		{
			// build the initialization vector (IV)
			// from the middle of the secret
			int length = 8;		// Desired length for initialization vector
			iv = new byte[length];

			// if the secret is less than 8 bytes long, just fill iv
			if (secret.length < length)
			{
				for (int i = 0; i < length; i++)
				{
					if (i <= secret.length - 1)
					{
						iv[i] = secret[i];
					}
					else
					{
						iv[i] = 0x00;
					}
				}
			}
			else
			{
				// else pick up the middle-most bits
				int middleIndex = secret.length / 2;
				int startIndex = middleIndex - 4;

				for (int i = 0; i < length; i++)
				{
					iv[i] = secret[i + startIndex];
				}
			}
		}
		ivBytes = iv;

		// Initialization vector from the derived bytes
		ivSpec = new IvParameterSpec(ivBytes);
	}

	/**
	 * Encode a string and encrypt the resulting bytes.
	 *
	 * @param iString  Value to encrypt
	 * @param converter string encoder
	 * @return encrypted bytes
	 */
	public byte[] encryptString(String iString, CharsetConverter converter) 
		throws SQLException
	{
		try
		{
			byte[] raw = converter.toBytes(iString);
			// The cipher is reinitialised with the same key and IV on every call, so each string
			// is encrypted as a separate message. Any failure becomes error 7107 carrying the
			// cause's message.
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec, ivSpec);
			return encryptCipher.doFinal(raw);
		}
		catch (Exception e)
		{
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}
	}
	/**
	 * Encode a character array and encrypt the resulting bytes.
	 *
	 * @param iChars  Value to encrypt
	 * @param converter string encoder
	 * @return encrypted bytes
	 */
	public byte[] encryptChars(char[] iChars, CharsetConverter converter) 
		throws SQLException
	{
		try
		{
			byte[] raw = converter.toBytes(iChars, 0, iChars.length);
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec, ivSpec);
			return encryptCipher.doFinal(raw);
		}
		catch (Exception e)
		{
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}
	}

	/**
	 * Encrypts one complete message into dest and returns the number of bytes written. dest must
	 * have room for getEncryptOutputSize(length) bytes from destOffset onward.
	 */
	public int encryptBlock(
			byte[] src,
			int srcOffset,
			int length,
			byte[] dest,
			int destOffset) throws SQLException
	{
		int len = -1;

		try
		{
			// Force a reinitialization to deal with manual padding
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec, ivSpec);
			len = encryptCipher.doFinal(src,srcOffset,length,dest,destOffset);
		}
		catch (Exception e)
		{
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}

		return len;
	}

	public int getEncryptOutputSize(int length) throws SQLException
	{
		try
		{
			// The cipher must be initialised before getOutputSize is valid. With PKCS5 padding and
			// DES's 8-byte block, 13 bytes yield 16 and 16 bytes yield 24.
			encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec, ivSpec);
		}
		catch (Exception e)
		{
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}
		return encryptCipher.getOutputSize(length);
	}

	public int decryptBlock(
			byte[] src,
			int srcOffset,
			int length,
			byte[] dest,
			int destOffset) throws SQLException
	{
		int len = -1;

		try
		{
			// Force a reinitialization to deal with manual padding
			decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec, ivSpec);
			// Decrypts one complete message, including removal of the padding, and returns the
			// plaintext length.
			len = decryptCipher.doFinal(src,srcOffset,length,dest,destOffset);
		}
		catch (Exception e)
		{
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}

		return len;
	}

	public int decryptUpdate(
			byte[] src,
			int srcOffset,
			int length,
			byte[] dest,
			int destOffset) throws SQLException
	{
		int len = -1;

		try
		{
			// The cipher is initialised only at the start of a stream, so later calls continue the
			// same CBC chain. Any failure clears the flag so the next call starts a new stream.
			if (!cipherInitialized)
			{
				decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec, ivSpec);
				cipherInitialized = true;
			}

			len = decryptCipher.update(src,srcOffset,length,dest,destOffset);
		}
		catch (Exception e)
		{
			cipherInitialized = false;
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}
		return len;
	}

	public int decryptFinal(
			byte[] src,
			int srcOffset,
			int length,
			byte[] dest,
			int destOffset) throws SQLException
	{
		int len = -1;

		try
		{
			// This method does not initialise the cipher. It finishes the stream begun by
			// decryptUpdate and clears the flag so that the next decryptUpdate restarts with the
			// stored key and IV.
			len = decryptCipher.doFinal(src,srcOffset,length,dest,destOffset);
			cipherInitialized = false;
		}
		catch (Exception e)
		{
			cipherInitialized = false;
			String []errorArgs =  new String[1];
			errorArgs[0] = e.getMessage();
			throw owner.exceptions.createException(7107, errorArgs);
		}
		return len;
	}

	/**
	 * Fixes a value at 32 bytes. A leading sign byte on a 33-byte form is dropped, and a 30-byte
	 * form is placed at offset 2 behind two zeros. Any other length is returned unchanged.
	 */
	private final byte[] toFixed32Bytes(BigInteger secret)
	{
		byte[] secretBytes = new byte[32];
		int secretLength = secret.toByteArray().length;
		if(secretLength > 32 && secret.toByteArray()[0] == 0x00)
		{
			System.arraycopy(secret.toByteArray(),1,secretBytes,0,32);
		}
		else if(secretLength < 32)
		{
			System.arraycopy(secret.toByteArray(),0,secretBytes, 32-secretLength,secretLength);
		}
		else{
			secretBytes =  secret.toByteArray();
		}
		return secretBytes;
	}
}
