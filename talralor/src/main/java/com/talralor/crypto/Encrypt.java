/*
 * Command-line tool that issues a sample licence. It loads a PKCS#8 private key from the file
 * PrivateKey, resolved against the working directory, and encrypts a LicenceInfo with it. It
 * prints the licensee details and the licence key, then decrypts the key with the bundled public
 * key to check the round trip.
 */
package com.talralor.crypto;

import com.talralor.licence.LicenceInfo;

import java.io.FileNotFoundException;
import java.security.PrivateKey;
import java.security.Security;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Encrypt {
	
	private static final String PRI_FILE = "PrivateKey";
	/**
	 * Same value as CryptoUtil.PRIVATE, which selects PKCS#8 decoding.
	 */
	public static final int PRIVATE = 0;

	public static void main(String[] args) throws GenericCryptoException,
	FileNotFoundException {

		Security.addProvider(new BouncyCastleProvider());
		new Encrypt().doit();
	
}

private void doit() throws GenericCryptoException, FileNotFoundException {

		PrivateKey priKey = (PrivateKey) CryptoUtil.getKey(PRI_FILE,
				PRIVATE);
		

		String name = "Jane Sample";
		String company = "Acme Devices Co";
		String email = "jane.sample@acme.example";
		// Level 1 for IRCodeDoctor, expiring 30 days from now, with no custom info.
		String encryptedLicensed = CryptoUtil.cryptObject(priKey, new LicenceInfo(name,company,email,"IRCodeDoctor",1,DateUtils.addDays(new Date(),30),null));
				
		System.out.println("Name: " + name);
		System.out.println("Company name: " + company);
		System.out.println("e-mail: " + email);
		System.out.println("License key:\n" + encryptedLicensed);
		LicenceInfo decrypted = (LicenceInfo) CryptoUtil.decryptObject(encryptedLicensed);
		System.out.println(decrypted);
	}

}
