/*
 * Checks that a LicenceInfo encrypted with a new RSA private key decrypts with the matching public
 * key and keeps its fields, while the one-argument decryptObject must reject it.
 */
package com.talralor.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talralor.licence.LicenceInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

public class CryptoUtilTest {

	@Test
	public void licenceEncryptedWithAPrivateKeyDecryptsWithItsPublicKeyOnly() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh pair is made on each run.
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		String key = CryptoUtil.cryptObject(pair.getPrivate(), new LicenceInfo("Jane Sample", "Acme Devices Co",
				"jane.sample@acme.example", "IRCodeDoctor", 1, null, null));
		LicenceInfo info = (LicenceInfo) CryptoUtil.decryptObject(pair.getPublic(), key);
		assertEquals("Jane Sample", info.getName());
		assertEquals("IRCodeDoctor", info.getApplication());
		assertEquals(1, info.getLicenceLevel());
		try {
			// the project's public key is not that pair's
			CryptoUtil.decryptObject(key);
			// Reached only if that decryption succeeds, which fails the test.
			fail();
		} catch (GenericCryptoException e) {
		}
	}

}
