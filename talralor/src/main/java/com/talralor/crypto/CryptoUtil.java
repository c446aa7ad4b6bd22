package com.talralor.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.DecoderException;

/**
 * 
 * RSA helpers.
 * 
 * Encrypts serialized objects with a private key, decrypts them with 
 * a public key and loads keys from files or streams.
 *
 */
public class CryptoUtil {

	public static final int PRIVATE = 0;
	public static final int PUBLIC = 1;

	public final static String ALGORITHM = "RSA/ECB/OAEPPadding";
	
	static {
		Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
	}
	
	public static Serializable decryptObject(String encryptedObject) throws GenericCryptoException {
		InputStream is = CryptoUtil.class.getClassLoader().getResourceAsStream("com/talralor/crypto/PublicKey.key");
		return decryptObject((PublicKey)getKey(is, PUBLIC), encryptedObject);
	}
	
	public static Serializable decryptObject(PublicKey pubKey,String encryptedObject) throws GenericCryptoException {
		Serializable decryptedObject = null;
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			byte[] decryptedArray = crypt(c, pubKey, Base64.decode(encryptedObject.getBytes()), Cipher.DECRYPT_MODE);
			decryptedObject = (Serializable) new ObjectInputStream(new ByteArrayInputStream(decryptedArray)).readObject();
		} catch (NoSuchAlgorithmException e) {
			throw new GenericCryptoException("Unable to decrypt object", e);
		} catch (NoSuchPaddingException e) {
			throw new GenericCryptoException("Unable to decrypt object", e);
		} catch (IOException e) {
			throw new GenericCryptoException("Unable to decrypt object", e);
		} catch (ClassNotFoundException e) {
			throw new GenericCryptoException("Unable to decrypt object", e);
		} catch (DecoderException e) {
			throw new GenericCryptoException("Unable to decrypt object", e);
		}
		return decryptedObject;
	}

	public static String cryptObject(PrivateKey priKey, Serializable object) throws GenericCryptoException {
		String encryptedLicense = null;
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new ObjectOutputStream(bos).writeObject(object);
			byte[] text = bos.toByteArray();
			text = crypt(c, priKey, text, Cipher.ENCRYPT_MODE);
			encryptedLicense = new String(Base64.encode(text));
	    }
	    catch (NoSuchAlgorithmException e){
	    	throw new GenericCryptoException("Unable to crypt object", e);
	    } catch (NoSuchPaddingException e) {
	    	throw new GenericCryptoException("Unable to crypt object", e);
	    } catch (IOException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		}
		return encryptedLicense;
	}
	
	/**
	 * Runs the cipher over the text block by block.
	 * 
	 * @param cipher the cipher to use
	 * @param key the key
	 * @param text text to encrypt or decrypt
	 * @param type cipher mode
	 * @return processed text
	 * @throws GenericCryptoException 
	 */
	private static byte[] crypt(Cipher cipher, Key key, byte[] text, int type) throws GenericCryptoException {
		ByteArrayOutputStream out = null;
		try {
			cipher.init(type, key);
			out = new ByteArrayOutputStream();
			int blockSize = cipher.getBlockSize();
			int offset = 0;
			int length = 0;
			while (offset < text.length){
				if (text.length - offset <= blockSize)
					length = text.length - offset;
				else
					length = blockSize;
				out.write(cipher.doFinal(text, offset, length));
				offset += blockSize;
			}
			out.flush();
			out.close();
		} catch(InvalidKeyException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		} catch (IOException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		} catch (IllegalStateException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		} catch (IllegalBlockSizeException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		} catch (BadPaddingException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		} catch (DataLengthException e) {
			throw new GenericCryptoException("Unable to crypt object", e);
		}

		return out.toByteArray();
	}
	
	/**
	 * 
	 * @param filename file holding the encoded key
	 * @param type PRIVATE or PUBLIC
	 * @return the key, or null for an unknown type
	 * @throws FileNotFoundException
	 * @throws GenericCryptoException
	 */
	public static Key getKey(String filename, int type) throws FileNotFoundException, GenericCryptoException{
		return getKey(new FileInputStream(filename), type);
	}

	/**
	 * 
	 * @param is stream holding the encoded key
	 * @param type PRIVATE or PUBLIC
	 * @return the key, or null for an unknown type
	 * @throws GenericCryptoException
	 */
	private static Key getKey(InputStream is, int type) throws GenericCryptoException {
		// Read the input stream into an output stream storing the byte
		// read in a byte[]
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = is.read()) != -1)
				baos.write(b);
		} catch (IOException e) {
			throw new GenericCryptoException("Unable to get key", e);
		}
		byte[] keydata = baos.toByteArray();
		// Build the key from its encoded form.
		
		Key key = null;
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			switch (type) {
			case PRIVATE:
				PKCS8EncodedKeySpec encodedPrivateKey = new PKCS8EncodedKeySpec(keydata);
				key = kf.generatePrivate(encodedPrivateKey);
				break;
			case PUBLIC:
				X509EncodedKeySpec encodedPublicKey = new X509EncodedKeySpec(keydata);
				key = kf.generatePublic(encodedPublicKey);
				break;
			}

		} catch (NoSuchAlgorithmException e) {
			throw new GenericCryptoException("Unable to get key", e);
		} catch (NoSuchProviderException e) {
			throw new GenericCryptoException("Unable to get key", e);
		} catch (InvalidKeySpecException e) {
			throw new GenericCryptoException("Unable to get key", e);
		}

		return key;

	}

}
