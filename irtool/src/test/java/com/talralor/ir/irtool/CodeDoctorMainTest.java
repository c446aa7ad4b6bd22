/*
 * Drives CodeDoctorMain through its menus, code field, new-code dialogs, conversion and editing
 * actions, preferences, help and licence dialogs, checking the labels, text and colours it shows.
 * One window is built for the class and shared, so each test sets the field itself before acting.
 * Preference values are written directly through PreferencesManager, and some are reset at the end
 * because the user node keeps them between runs. Components are found by type and taken by
 * position, so the assertions depend on the order of the window's and dialogs' layouts.
 */
package com.talralor.ir.irtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.pronto.RawIRCode;
import com.talralor.licence.LicenceManager;
import com.talralor.swing.uicomponents.AboutPanel;
import com.talralor.swing.uicomponents.LicenceDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CodeDoctorMainTest {
    /**
     * RC5 code with system 13 and command 13.
     */
    private static final String RC5 = "5000 0073 0000 0001 000D 000D";
    /**
     * The frequency in Hz that Pronto word 0x0073 stands for, used to build the RC5 codes expected
     * after conversion.
     */
    private static final double PRONTO_0073 = ProntoConversionHelper.fromProntoFrequency(0x73);
    private static CodeDoctorMain main;

    @BeforeClass
    public static void startWindow()
    {
        // The Blast page connects when it loads: only the stand-in's address is ever used.
        PreferencesManager.sharedInstance().storeValue("BlasterPreferenceModule", "globalCacheIP", "127.0.0.1");
        main = new CodeDoctorMain(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
    }

    /**
     * Collects every label text in the window; tests use contains, so where the type and frequency
     * labels sit doesn't matter.
     */
    private static List<String> labels()
    {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : DialogAnswer.find(main, JLabel.class))
            texts.add(label.getText());
        return texts;
    }

    private static JTextArea field()
    {
        return DialogAnswer.find(main, JTextArea.class).get(0);
    }

    /**
     * Locale number format with at most three fraction digits plus " Hz"; 36000.5 gives "36,000.5
     * Hz" in an English locale, so the expected label follows the machine's locale.
     */
    private static String frequency(double hz)
    {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(3);
        return formatter.format(hz) + " Hz";
    }

    @Test
    public void windowShowsWithItsMenus()
    {
        assertTrue(main.getFrame().isShowing());
        JMenuBar bar = main.getFrame().getJMenuBar();
        assertEquals("Files", bar.getMenu(0).getText());
        assertEquals("Preferences...", bar.getMenu(0).getItem(0).getText());
        // Files item 2 and Help item 3 skip an item before them, so inserting a menu item moves
        // these indices.
        assertEquals("Exit", bar.getMenu(0).getItem(2).getText());
        JMenu help = bar.getMenu(1);
        assertEquals("Help", help.getText());
        assertEquals("Using IR Code Doctor", help.getItem(0).getText());
        assertEquals("Licence...", help.getItem(1).getText());
        assertEquals("About IR Code Doctor", help.getItem(3).getText());
    }

    @Test
    public void typedCodesAreRecognised() throws Exception
    {
        // Each pair is a Pronto string and the type label it must produce; the first word differs
        // per type: 5000 RC5, 5001 RC5x, 900A NEC, 0000 Pronto raw.
        String[][] codes = { { RC5, "RC5" }, { "5001 0073 0000 0002 0005 0023 0011 0000", "RC5x" },
            { "900A 006D 0000 0001 04FB 08F7", "NEC" }, { "0000 006D 0001 0000 0156 00AB", "Pronto raw" } };
        for (String[] code : codes) {
            main.setIrCodeRepresentation(code[0]);
            assertTrue(labels().contains(code[1]));
            // The frequency label must equal the parsed code's frequency formatted by frequency().
            assertTrue(labels().contains(frequency(main.getIrCode().getFrequency())));
            assertEquals(Color.BLACK, field().getForeground());
        }
        // a raw code with no pairs left gives no code
        main.setIrCodeRepresentation("0000 006D 0000 0000");
        assertTrue(labels().contains("invalid"));
        // Two words are too short for any type: the label reads invalid and the text turns red.
        main.setIrCodeRepresentation("5000 0073");
        assertTrue(labels().contains("invalid"));
        assertEquals(Color.RED, field().getForeground());

        // The clipboard setting is on only around the one setIrCodeRepresentation call that should
        // copy; a raw form of RC5 system 3 command 4 turns the text green and lands on the system
        // clipboard.
        PreferencesManager.sharedInstance().storeValue("GeneralPreferenceModule", "CopyToClipboard", "true");
        String raw = new RawIRCode().getRepresentationFromCode(new RC5Code(3, 4).getRawCode(false));
        main.setIrCodeRepresentation(raw);
        PreferencesManager.sharedInstance().storeValue("GeneralPreferenceModule", "CopyToClipboard", "false");
        assertEquals(Color.GREEN, field().getForeground());
        assertEquals(raw, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void newCodeActionsPutTheCodeInTheField() throws Throwable
    {
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                List<JTextField> fields = find(dialog, JTextField.class);
                // System 40 is above 31 and Command is empty, so OK shows both errors as red
                // labels and the dialog stays open.
                fields.get(0).setText("40");
                click(dialog, "OK");
                List<String> errors = new ArrayList<String>();
                for (JLabel label : find(dialog, JLabel.class))
                    if (Color.RED.equals(label.getForeground()))
                        errors.add(label.getText());
                assertEquals("[System must be between 0 and 31, Command is mandatory]", errors.toString());
                assertTrue(dialog.isShowing());
                fields.get(0).setText("13");
                // "x0D" is read as hexadecimal 13, giving 000D like the system.
                fields.get(1).setText("x0D");
                click(dialog, "OK");
            }
        };
        new NewRC5Action(main).performAction(null);
        answer.check();
        assertEquals(RC5, field().getText());

        answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                List<JTextField> fields = find(dialog, JTextField.class);
                // NEC 4 and 8 become 04FB and 08F7: (4 << 8) | (~4 & 0xFF) = 0x0400 | 0xFB.
                fields.get(0).setText("4");
                fields.get(1).setText("8");
                click(dialog, "OK");
            }
        };
        new NewNecAction(main).performAction(null);
        answer.check();
        assertEquals("900A 006D 0000 0001 04FB 08F7", field().getText());

        answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                List<JTextField> fields = find(dialog, JTextField.class);
                fields.get(0).setText("5");
                fields.get(1).setText("35");
                // Data 64 is refused and the dialog stays open; 17 is accepted, and 5, 35, 17
                // appear as 0005, 0023, 0011 in the result.
                fields.get(2).setText("64");
                click(dialog, "OK");
                assertTrue(dialog.isShowing());
                fields.get(2).setText("17");
                click(dialog, "OK");
            }
        };
        new NewRC5xAction(main).performAction(null);
        answer.check();
        assertEquals("5001 0073 0000 0002 0005 0023 0011 0000", field().getText());
    }

    @Test
    public void convertToRawTakesTheToggleBitAskedForOrFromPreferences() throws Throwable
    {
        main.setIrCodeRepresentation(RC5);
        // ASK shows a dialog; ticking its checkbox asks for the toggle bit, so the result is
        // getRawCode(true).
        PreferencesManager.sharedInstance().storeValue("ToggleBitPreferenceModule", "ToggleBitForConvert", "ASK");
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                find(dialog, JCheckBox.class).get(0).setSelected(true);
                click(dialog, "OK");
            }
        };
        new ConvertToRawAction(main).performAction(null);
        answer.check();
        assertEquals(new RawIRCode().getRepresentationFromCode(new RC5Code(PRONTO_0073, 13, 13).getRawCode(true)), field().getText());

        main.setIrCodeRepresentation(RC5);
        // ZERO converts without a dialog and uses getRawCode(false).
        PreferencesManager.sharedInstance().storeValue("ToggleBitPreferenceModule", "ToggleBitForConvert", "ZERO");
        new ConvertToRawAction(main).performAction(null);
        assertEquals(new RawIRCode().getRepresentationFromCode(new RC5Code(PRONTO_0073, 13, 13).getRawCode(false)), field().getText());
    }

    @Test
    public void licensedActionsWorkBehindTheCheckAndAreRefusedThroughIt() throws Throwable
    {
        // A raw RC5 code with system 7 and command 100 converts back to canonical 0007 0064, since
        // 100 is 0x64.
        main.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(new RC5Code(7, 100).getRawCode(true)));
        new ConvertToCanonicalAction(main).performAction(null);
        assertEquals("5000 0073 0000 0001 0007 0064", field().getText());

        // A raw NEC code is refused with a message starting "The code is not a raw form".
        main.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(new NecCode(0x04FB, 0x08F7).getRawCode(false)));
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                String message = (String) find(dialog, JOptionPane.class).get(0).getMessage();
                assertTrue(message, message.startsWith("The code is not a raw form"));
                click(dialog, "OK");
            }
        };
        new ConvertToCanonicalAction(main).performAction(null);
        answer.check();

        // One once pair (0001 0002) and two repeat pairs (0003 0004, 0005 0006); the swap gives
        // counts 2 and 1 with the repeat pairs first, and copying the repeat over the once part
        // then leaves 0001 0002 in both.
        main.setIrCodeRepresentation("0000 006D 0001 0002 0001 0002 0003 0004 0005 0006");
        new SwapOnceAndRepeatAction(main).performAction(null);
        assertEquals("0000 006D 0002 0001 0003 0004 0005 0006 0001 0002", field().getText());
        new CopyRepeatToOnceAction(main).performAction(null);
        assertEquals("0000 006D 0001 0001 0001 0002 0001 0002", field().getText());
        main.setIrCodeRepresentation("0000 006D 0001 0002 0001 0002 0003 0004 0005 0006");
        // Copying the once pair 0001 0002 over the two repeat pairs gives counts 1 and 1.
        new CopyOnceToRepeatAction(main).performAction(null);
        assertEquals("0000 006D 0001 0001 0001 0002 0001 0002", field().getText());
        // Clearing the once part sets its count to 0 and keeps the repeat pair.
        new ClearOnceAction(main).performAction(null);
        assertEquals("0000 006D 0000 0001 0001 0002", field().getText());
        main.setIrCodeRepresentation("0000 006D 0001 0002 0001 0002 0003 0004 0005 0006");
        // Clearing the repeat part sets its count to 0 and keeps the once pair.
        new ClearRepeatAction(main).performAction(null);
        assertEquals("0000 006D 0001 0000 0001 0002", field().getText());

        // Through the licence check, without a licence
        answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                assertEquals("Licence", dialog.getTitle());
                click(dialog, "OK");
            }
        };
        // actionPerformed, unlike performAction, goes through the licence check; with no valid
        // licence it shows the Licence dialog.
        new ClearOnceAction(main).actionPerformed(null);
        answer.check();
    }

    @Test
    public void preferencesAreStoredOnOkAndShownAgain() throws Throwable
    {
        // ContinuousLearn starts false so that finding it true afterwards proves OK stored the
        // ticked box.
        PreferencesManager.sharedInstance().storeValue("LearnerPreferenceModule", "ContinuousLearn", "false");
        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                find(dialog, JCheckBox.class).get(0).setSelected(true); // Copy to clipboard
                find(dialog, JCheckBox.class).get(1).setSelected(true); // Continuous learning
                // Radio buttons are gathered across all tabs in the order of the PreferencesPanel
                // module array.
                List<JRadioButton> toggle = find(dialog, JRadioButton.class);
                toggle.get(2).setSelected(true); // convert: always 1
                toggle.get(5).setSelected(true); // blast: always 0
                click(dialog, "OK");
            }
        };
        new PreferencesPanel().setVisible(true);
        answer.check();
        // Fresh module objects read the stored values, not what the dialog showed.
        assertTrue(new GeneralPreferenceModule().isCopyToClipboard());
        assertTrue(new LearnerPreferenceModule().isContinuousLearn());
        assertEquals(ToggleBitPreferenceModule.ToggleBitForConvert.ONE, new ToggleBitPreferenceModule().getToggleBitForConvert());
        assertEquals(ToggleBitPreferenceModule.ToggleBitForBlast.ZERO, new ToggleBitPreferenceModule().getToggleBitForBlast());

        answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                // A new dialog loads the stored values again; Cancel then stores nothing.
                assertTrue(find(dialog, JCheckBox.class).get(0).isSelected());
                assertTrue(find(dialog, JRadioButton.class).get(2).isSelected());
                click(dialog, "Cancel");
            }
        };
        new PreferencesPanel().setVisible(true);
        answer.check();
        PreferencesManager.sharedInstance().storeValue("GeneralPreferenceModule", "CopyToClipboard", "false");
    }

    @Test
    public void helpAboutAndLicenceShow() throws Throwable
    {
        JMenu help = main.getFrame().getJMenuBar().getMenu(1);
        // The help frame appears asynchronously, so showing frames are polled up to 100 × 50 ms =
        // 5 s for one with the help title.
        help.getItem(0).doClick();
        boolean helpShown = false;
        for (int i = 0; i < 100 && !helpShown; i++) {
            for (Frame f : Frame.getFrames())
                helpShown |= f.isShowing() && "IR Code Doctor Help".equals(f.getTitle());
            Thread.sleep(50);
        }
        assertTrue(helpShown);

        DialogAnswer answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                assertTrue(dialog instanceof AboutPanel);
                String texts = find(dialog, JLabel.class).toString();
                // A Swing component's toString includes "text=...,", so these contains checks
                // match whole label texts.
                assertTrue(texts.contains("text=IR Code Doctor,") && texts.contains("text=Version 0.9,"));
                assertNotNull(find(dialog, JLabel.class).get(0).getIcon());
                click(dialog, "OK");
            }
        };
        help.getItem(3).doClick();
        answer.check();

        answer = new DialogAnswer() {
            protected void answer(JDialog dialog)
            {
                assertTrue(dialog instanceof LicenceDialog);
                List<JTextField> fields = find(dialog, JTextField.class);
                fields.get(0).setText("Jane Sample");
                fields.get(1).setText("Acme");
                fields.get(2).setText("jane@acme.example");
                // The key is refused: OK keeps the dialog open with a label ending "Invalid
                // licence", and Cancel closes it.
                find(dialog, JTextArea.class).get(0).setText("QUJDREVGR0hJSktMTU5PUA==");
                click(dialog, "OK");
                assertTrue(dialog.isShowing());
                assertTrue(find(dialog, JLabel.class).get(0).getText().endsWith("Invalid licence"));
                click(dialog, "Cancel");
            }
        };
        help.getItem(1).doClick();
        answer.check();
        // The asserts expect the name and key typed to be held by LicenceManager even though the
        // dialog was cancelled.
        assertEquals("Jane Sample", LicenceManager.getSharedInstance().getName());
        assertEquals("QUJDREVGR0hJSktMTU5PUA==", LicenceManager.getSharedInstance().getLicenceKey());
        // The stored key is reset after the test.
        LicenceManager.getSharedInstance().storeLicenceKey("");
    }
}
