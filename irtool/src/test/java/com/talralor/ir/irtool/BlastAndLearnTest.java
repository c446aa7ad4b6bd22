/*
 * Drives the main window's blast and learn actions end to end against a local GC100 object from
 * the stubs package, the USBUIRT class reading its learn file, and serial ports made by socat.
 * Settings reach the actions only through PreferencesManager, so each test writes the keys it
 * needs before acting and sets the blaster or learner back to NONE afterwards. The window and the
 * GC100 are created once for the class and shared by all tests. Each DialogAnswer is built before
 * the call that shows a modal dialog, since that call blocks, and check() is called after it
 * returns.
 */
package com.talralor.ir.irtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.gc.GCCompressedIRCode;
import com.talralor.ir.codes.gc.GCIRCode;
import com.talralor.ir.codes.pronto.NecIRCode;
import com.talralor.ir.codes.pronto.RawIRCode;
import com.talralor.stubs.GC100;
import com.talralor.usbuirt.USBUIRT;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class BlastAndLearnTest {
    /**
     * NEC code with system 4 and command 8 in Pronto form: 04FB and 08F7 are each byte followed by
     * its complement, as NecCodeCreateDialog builds them.
     */
    private static final String NEC = "900A 006D 0000 0001 04FB 08F7";
    /**
     * RC5 code with system 13 and command 13, written as 000D twice.
     */
    private static final String RC5 = "5000 0073 0000 0001 000D 000D";
    private static CodeDoctorMain main;
    private static GC100 gc;

    @BeforeClass
    public static void startWindowAndStandIn() throws Exception
    {
        store("BlasterPreferenceModule", "globalCacheIP", "127.0.0.1");
        gc = new GC100(0, "1=3 IR");
        gc.start();
        // The port is read from the GC100 after start() and stored, so the blaster settings point
        // at this object rather than at a fixed port.
        store("BlasterPreferenceModule", "globalCacheIRPort", Integer.toString(gc.getPort()));
        main = new CodeDoctorMain(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
    }

    /**
     * Writes straight into the user preference node, which persists after the run, so values left
     * behind affect later tests and later runs.
     */
    private static void store(String module, String key, String value)
    {
        PreferencesManager.sharedInstance().storeValue(module, key, value);
    }

    private static String field()
    {
        // The code field is the first JTextArea found in the window.
        return DialogAnswer.find(main, JTextArea.class).get(0).getText();
    }

    /**
     * Swaps System.out for a buffer, runs the blast, gives output printed after performAction
     * returns 200 ms to arrive, then restores System.out in finally even if the action throws.
     */
    private static String blastPrinting(BlastAction blast) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Calls performAction rather than actionPerformed, so the licence check that
            // CodeDoctorMainTest meets through actionPerformed is not run.
            blast.performAction(null);
            Thread.sleep(200);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void blastPageListsTheFlashersOfTheUnitAndStoresTheOneChosen() throws Throwable
    {
        store("BlasterPreferenceModule", "Blaster", "NONE");
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                JComboBox blasters = find(dialog, JComboBox.class).get(0);
                // Index 2 of the blaster list is the Global Caché entry, checked on the next line.
                blasters.setSelectedIndex(2);
                assertEquals("Global Cach\u00e9", blasters.getSelectedItem().toString());
                List<JTextField> fields = find(dialog, JTextField.class);
                fields.get(0).setText("127.0.0.1");
                // Port 1 makes Refresh fail first, so the connection error label is checked before
                // the real port is entered.
                fields.get(1).setText("1");
                click(dialog, "Refresh");
                assertTrue(find(dialog, javax.swing.JLabel.class).toString().contains("text=Unable to connect to GC,"));
                fields.get(1).setText(Integer.toString(gc.getPort()));
                click(dialog, "Refresh");
                List<JRadioButton> flashers = new java.util.ArrayList<JRadioButton>();
                // Only radio buttons whose text starts with "Module" are flashers; any other radio
                // buttons on the page are skipped.
                for (JRadioButton b : find(dialog, JRadioButton.class))
                    if (b.getText().startsWith("Module"))
                        flashers.add(b);
                assertEquals(3, flashers.size());
                assertEquals("Module 1 - Flasher 3", flashers.get(2).getText());
                // The second flasher is stored as "1_2", module and flasher joined by an
                // underscore, as the last assertion checks.
                flashers.get(1).setSelected(true);
                click(dialog, "OK");
            }
        };
        // The dialog is modal, so this blocks until the answer clicks OK, which stores every page.
        new PreferencesPanel().setVisible(true);
        answer.check();
        // A fresh module reads the values back from the store, proving they were saved and not
        // only shown on the page.
        BlasterPreferenceModule blaster = new BlasterPreferenceModule();
        assertEquals(BlasterPreferenceModule.Blaster.GC, blaster.getBlaster());
        assertEquals(gc.getPort(), blaster.getGlobalCacheIRPort());
        assertEquals("1_2", blaster.getGlobalCacheFlasher().toString());
    }

    @Test
    public void blastWithGlobalCacheSendsTheCodeWithItsToggleBit() throws Throwable
    {
        store("BlasterPreferenceModule", "Blaster", "NONE");
        main.setIrCodeRepresentation(RC5);
        BlastAction blast = new BlastAction(main);
        // With Blaster NONE the action is disabled; the same object reports enabled once GC is
        // stored, so isEnabled follows the current preferences.
        assertFalse(blast.isEnabled());

        store("BlasterPreferenceModule", "Blaster", "GC");
        store("BlasterPreferenceModule", "globalCacheFlasher", "1_3");
        // TOGGLE alternates the toggle bit between blasts: the first blast sends the raw code with
        // the bit set, the second without it, as the two matches show.
        store("ToggleBitPreferenceModule", "ToggleBitForBlast", "TOGGLE");
        assertTrue(blast.isEnabled());
        RC5Code code = (RC5Code) main.getIrCode();
        String toggled = new GCIRCode().getRepresentationFromCode(code.getRawCode(true));
        String plain = new GCIRCode().getRepresentationFromCode(code.getRawCode(false));
        // (?s) lets .* span lines; the pattern looks for the GC100 echo "got: sendir,1:3," with
        // any id and then the code, where flasher 1_3 is written 1:3.
        assertTrue(blastPrinting(blast).matches("(?s).*got: sendir,1:3,\\d+," + toggled + "\\s.*"));
        String printed = blastPrinting(blast);
        assertTrue(printed.matches("(?s).*got: sendir,1:3,\\d+," + plain + "\\s.*"));
        assertTrue(printed, printed.contains("GC-100 stand-in: connection closed"));

        // A GC100 closed straight after creation gives a port the blast cannot reach, so the
        // action shows the error message checked in the answer.
        GC100 stopped = new GC100(0, "1=3 IR");
        stopped.close();
        store("BlasterPreferenceModule", "globalCacheIRPort", Integer.toString(stopped.getPort()));
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                assertEquals("Unable to talk to the Global Cach\u00e9 unit.", find(dialog, JOptionPane.class).get(0).getMessage());
                click(dialog, "OK");
            }
        };
        blast.performAction(null);
        answer.check();
        // The working port is stored again so later tests reach the running GC100.
        store("BlasterPreferenceModule", "globalCacheIRPort", Integer.toString(gc.getPort()));
    }

    @Test
    public void blastWithUsbUirtRunsThroughTheStandIn() throws Exception
    {
        store("BlasterPreferenceModule", "Blaster", "USBUIRT");
        // ZERO makes the blast use getRawCode(false), which the USBUIRT printout is compared with
        // in Pronto raw form.
        store("ToggleBitPreferenceModule", "ToggleBitForBlast", "ZERO");
        main.setIrCodeRepresentation(NEC);
        String printed = blastPrinting(new BlastAction(main));
        assertTrue(printed, printed.contains("USB-UIRT stand-in: transmit " + new RawIRCode().getRepresentationFromCode(main.getIrCode().getRawCode(false))));
        store("BlasterPreferenceModule", "Blaster", "NONE");
    }

    @Test
    public void learnWithGcirlPutsTheLearnedCodeInTheFieldAndCancelLeavesIt() throws Throwable
    {
        // socat links two pseudo-terminals: the learner opens one path as its serial port and the
        // test writes the GC-IRL line into the other; socat must be installed for this test.
        final File learnerEnd = new File("target/learn-gcirl");
        final File otherEnd = new File("target/learn-gcirl-other");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + learnerEnd.getAbsolutePath(),
            "pty,raw,echo=0,link=" + otherEnd.getAbsolutePath()).start();
        try {
            // Waits up to 50 × 100 ms = 5 s for socat to create the links.
            for (int i = 0; i < 50 && !otherEnd.exists(); i++)
                Thread.sleep(100);
            store("LearnerPreferenceModule", "Learner", "GCIRL");
            store("LearnerPreferenceModule", "Learn.GCIRL.SerialPort", learnerEnd.getAbsolutePath());
            main.setIrCodeRepresentation(NEC);
            final String line = "GC-IRL,38000,342,171,21,64,21,21A,21,1500";
            DialogAnswer answer = new DialogAnswer() {
                protected void answer(JDialog dialog) throws Exception
                {
                    // The pause lets the learner open its port before the line is written; the
                    // line ends in CR LF.
                    Thread.sleep(300);
                    FileWriter w = new FileWriter(otherEnd);
                    w.write(line + "\r\n");
                    w.close();
                }
            };
            new LearnAction(main).performAction(null);
            answer.check();
            // The expected field is the same line decoded by GCCompressedIRCode and written again
            // as Pronto raw.
            RawCode learned = (RawCode) new GCCompressedIRCode().getCodeFromRepresentation(line);
            assertEquals(new RawIRCode().getRepresentationFromCode(learned), field());

            main.setIrCodeRepresentation(NEC);
            answer = new DialogAnswer() {
                protected void answer(JDialog dialog)
                {
                    // Cancelling the learn dialog must leave the NEC text in the field untouched.
                    click(dialog, "Cancel");
                }
            };
            new LearnAction(main).performAction(null);
            answer.check();
            assertEquals(NEC, field());
        } finally {
            // Kills socat and resets the learner even when an assertion fails.
            socat.destroy();
            store("LearnerPreferenceModule", "Learner", "NONE");
        }
    }

    @Test
    public void learnWithUsbUirtPutsTheStandInsCodeInTheField() throws Exception
    {
        String uirt = "R0342B1550C090D1E0C090D080C090D080D080D1E0D1E0C1F0C090C1F0C";
        File learnFile = new File("target/usbuirt-learned.txt");
        FileWriter w = new FileWriter(learnFile);
        w.write(uirt + "\n");
        w.close();
        // The USBUIRT class reads the data to return from the file named by this system property.
        System.setProperty(USBUIRT.LEARN_FILE, learnFile.getPath());
        store("LearnerPreferenceModule", "Learner", "USBUIRT");
        // The field starts with an NEC code, so a raw result proves the learned code replaced it.
        main.setIrCodeRepresentation(new NecIRCode().getRepresentationFromCode(new NecCode(0x04FB, 0x08F7)));
        // The learn runs on the Swing event thread and invokeAndWait blocks until it finishes, so
        // the field is read only after the code arrives.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                new LearnAction(main).performAction(null);
            }
        });
        store("LearnerPreferenceModule", "Learner", "NONE");
        // Expected text is the same data converted by UIRTRawConverter at 40000 Hz.
        assertEquals(new UIRTRawConverter().convert(uirt, 40000F), field());
        // the window reads it as Pronto raw
        assertTrue(main.getIrCode() instanceof RawCode);
    }
}
