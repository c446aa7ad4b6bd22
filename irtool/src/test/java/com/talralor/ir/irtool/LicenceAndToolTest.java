/*
 * Exercises licence validation, the IRTool sample run and the UIRT raw converter. The first test
 * sets up the shared LicenceManager and PermissionManager, then stores a licence key and calls
 * validateLicence for each key, in that order. Each bad key must be rejected, and an empty key
 * must give level 0 with only actions 6 to 9 allowed. The second test captures what IRTool.main
 * prints by swapping System.out. The third checks that a code without the leading R is refused and
 * that a short raw code converts to an exact Pronto string.
 */
package com.talralor.ir.irtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talralor.crypto.CryptoUtil;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.licence.InvalidLicenceException;
import com.talralor.licence.LicenceConfig;
import com.talralor.licence.LicenceInfo;
import com.talralor.licence.LicenceManager;
import com.talralor.licence.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPairGenerator;

import org.junit.Test;

public class LicenceAndToolTest {

    @Test
    public void withoutAValidLicenceOnlyTheFreeActionsAreAllowed() throws Exception
    {
        LicenceManager manager = LicenceManager.getSharedInstance();
        // The config must be set before validateLicence runs, and its product name matches the one
        // in the made-up LicenceInfo.
        LicenceManager.setLicenceConfig(new LicenceConfig("IRCodeDoctor", false, new CodeDoctorPermissionChecker()));
        PermissionManager.getSharedInstance().addPermissionChecker(new CodeDoctorPermissionChecker());
        manager.storeName("Jane Sample");
        manager.storeCompanyName("Acme");
        manager.storeEmail("jane@acme.example");
        // a key made with a pair whose public half is not the project's
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit RSA pair is made on each run, so the made-up key differs every time.
        generator.initialize(2048);
        String madeUp = CryptoUtil.cryptObject(generator.generateKeyPair().getPrivate(),
            new LicenceInfo("Jane Sample", "Acme", "jane@acme.example", "IRCodeDoctor", 1, null, null));
        // and keys that are not Base64 at all
        for (String key : new String[] { madeUp, "IRCD-7Q2M-XK49-PL0Z-88AB", "QUJ" }) {
            manager.storeLicenceKey(key);
            try {
                manager.validateLicence();
                // This is reached only if validateLicence returns normally for a bad key.
                fail();
            } catch (InvalidLicenceException e) {
                assertEquals("Invalid licence", e.getMessage());
                assertEquals(InvalidLicenceException.LicenceErrorCode.InvalidLicence, e.getErrorCode());
            }
        }
        assertFalse(PermissionManager.getSharedInstance().isAllowedAction(CodeDoctorActionCodes.CLEAR_ONCE_ACTION));

        // An empty key is not an error: validation returns normally and the level is 0.
        manager.storeLicenceKey("");
        manager.validateLicence();
        assertEquals(0, manager.getLicenseLevel());
        for (int action = 1; action <= 12; action++) {
            // Actions 1 to 5 and 10 to 12 must be refused; the message names the number that
            // failed, for example "action 10".
            boolean free = action == 6 || action == 7 || action == 8 || action == 9;
            assertEquals("action " + action, free, PermissionManager.getSharedInstance().isAllowedAction(action));
        }
    }

    @Test
    public void irToolPrintsItsSampleConverted()
    {
        // The real stream is kept so the finally block restores it even if main throws, and later
        // output does not land in the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            IRTool.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the head and the trimmed tail are checked. 0067 is carrier word 103, about 40.2 kHz
        // by 1,000,000 / (103 × 0.241246), and 0022 gives 34 burst pairs.
        assertTrue(printed.toString(), printed.toString().startsWith("Converted code =>0000 0067 0022 0000 00B1 0055 000C 0009 000D 001E"));
        assertTrue(printed.toString().trim().endsWith("000C 001F 000C 0197<="));
    }

    @Test
    public void uirtConverterRefusesACodeWithoutTheLeadingR() throws InvalidIRCodeException
    {
        try {
            new UIRTRawConverter().convert("X0342B1550C090D", 38000F);
            fail();
        } catch (InvalidIRCodeException e) {
        }
        // 006D is 109, since 1,000,000 / (38000 × 0.241246) ≈ 109.08. The 0002 and 0000 are the
        // Pronto once and repeat pair counts.
        assertEquals("0000 006D 0002 0000 0015 0044 0000 0083", new UIRTRawConverter().convert("R01001544", 38000F));
    }
}
