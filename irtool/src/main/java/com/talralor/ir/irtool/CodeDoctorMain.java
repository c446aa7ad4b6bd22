/*
 * Provides the main window of a tool that parses IR code text, shows what it found, and runs
 * actions on the result. Each key release or focus change in the text area calls
 * irCodeFieldChanged. That method tries the registered representations in order; the first one
 * that both accepts and converts the text becomes irCode and fills the type, frequency and graph.
 * The menu actions read irCode through getIrCode and write results back through
 * setIrCodeRepresentation, which parses the new text again. After each parse, every registered
 * action refreshes its enabled state.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.NecIRCode;
import com.talralor.ir.codes.pronto.RC5IRCode;
import com.talralor.ir.codes.pronto.RC5xIRCode;
import com.talralor.ir.codes.pronto.RawIRCode;
import com.talralor.licence.LicenceConfig;
import com.talralor.swing.uicomponents.AboutPanel;
import com.talralor.swing.uicomponents.LicenceDialog;
import com.talralor.swing.utilities.SwingMain;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.NoSuchPaddingException;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

/**
 * @brief The entry point for the IR Code Doctor tool
 *
 */
public class CodeDoctorMain extends SwingMain implements IRCodeManager {

    private static final long serialVersionUID = -1813611343354024896L;

    private CodeDoctorMain codeDoctor;

    /**
     * Returned by getLicenceConfig; the CodeDoctorPermissionChecker decides which action codes
     * work without a licence.
     */
    private LicenceConfig licenceConfig = new LicenceConfig("IRCodeDoctor", false, new CodeDoctorPermissionChecker());

    /** Preferred window width */
    private static final int PREFERRED_WIDTH = 450;
    /** Preferred window height */
    private static final int PREFERRED_HEIGHT = 350;

    /** The current IR code */
    private IRCode irCode;
    /** The text field where we enter the IR code */
    private JTextArea irCodeField;
    /** The last detected IR code representation */
    private String lastRepresentation = "";
    /** The type of IR code detected */
    private JLabel irCodeType;
    /** The frequency of the IR code */
    private JLabel irCodeFrequency;
    /** Code specific information */
    private JPanel codeSpecificInfo;
    /** The graphical display of the IR code */
    private IRGraphPanel irCodeGraph;
    /** A list of the IR code representations that we recognize */
    private List<IRCodeRepresentation> codeRepresentations;
    /** A list of the actions that are enabled or disabled when the IR code changes */
    private List<CodeDoctorAction> actions;

    /**
     * Builds the tool on the default configuration of the default screen device.
     */
    public static void main(String[] args)
        throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        new CodeDoctorMain(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
            .getDefaultConfiguration());
    }

    /**
     * Registers the representations and creates the action list before genericMainInit, because
     * initComponents adds every menu action to that list.
     */
    public CodeDoctorMain(GraphicsConfiguration gc)
    {
        // Set first, because later string lookups such as the code type label go through this
        // bundle.
        ResourceManager.sharedInstance().setBundleName("com.talralor.ir.resources.IRCodeDoctor");
        codeRepresentations = new ArrayList<IRCodeRepresentation>();
        // Order matters: irCodeFieldChanged keeps the first representation that converts the text.
        // RawIRCode is last, so text that an RC5, RC5x or NEC form converts is shown as that form.
        codeRepresentations.add(new RC5IRCode());
        codeRepresentations.add(new RC5xIRCode());
        codeRepresentations.add(new NecIRCode());
        codeRepresentations.add(new RawIRCode());

        actions = new ArrayList<CodeDoctorAction>();

        genericMainInit(gc);
    }

    /* (non-Javadoc)
     * @see com.talralor.swing.utilities.SwingMain#getLicenceConfig()
     */
    public LicenceConfig getLicenceConfig()
    {
        return licenceConfig;
    }

    /**
     * Lays out a GridBagLayout panel: row 0 holds the label and the scrolling text area, and row 1
     * holds a bordered panel with the type, frequency, code-specific area and graph.
     */
    protected void initComponents()
    {
        setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(BorderLayout.CENTER, panel);

        // One constraints object is reused for every add, so each block must reset every field the
        // previous block changed.
        GridBagConstraints cons = new GridBagConstraints();
        Insets topInsets = new Insets(4, 0, 0, 4);
        Insets allZeroInsets = new Insets(0, 0, 0, 0);

        JLabel irCodeLabel = new JLabel();
        irCodeLabel.setText("IR Code");

        cons.gridx = 0;
        cons.gridwidth = 1;
        cons.insets = topInsets;
        cons.anchor = GridBagConstraints.NORTHWEST;

        panel.add(irCodeLabel, cons);

        irCodeField = new JTextArea();
        irCodeField.setWrapStyleWord(true);
        irCodeField.setLineWrap(true);
        irCodeField.setColumns(30);
        irCodeField.setRows(5);
        
        cons.insets = allZeroInsets;
        cons.gridx = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        // REMAINDER ends row 0 here, so the code panel added later with gridy 1 sits below.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        
        JScrollPane pane = new JScrollPane(irCodeField);
        pane.setMinimumSize(new Dimension(200, 80));
        
        panel.add(pane, cons);

        // Both focus directions reparse; the unchanged-text check in irCodeFieldChanged keeps
        // repeated events cheap.
        irCodeField.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e)
            {
                irCodeFieldChanged();
            }

            public void focusLost(FocusEvent e)
            {
                irCodeFieldChanged();
            }
            
        });

        // keyReleased is used because by then the typed character is already in the document, so
        // getText sees it.
        irCodeField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e)
            {
                irCodeFieldChanged();
            }
        });

        // Building the popup also registers its actions in actions, which is how refreshActions
        // reaches them.
        JPopupMenu menu = createIRCodePopUpMenu();
        irCodeField.addMouseListener(new MousePopupListener(menu));

        JPanel codePanel = new JPanel();
        codePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0),
            BorderFactory.createEtchedBorder()));
        codePanel.setLayout(new GridBagLayout());
        // The code panel takes row 1 and, with weighty 1.0, absorbs the window's extra height.
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;

        panel.add(codePanel, cons);

        JLabel irCodeTypeLabel = new JLabel();
        irCodeTypeLabel.setText("Code type");
        // Reset the fill and weights inherited from the code panel's constraints, so the label
        // keeps its natural size.
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.insets = new Insets(4, 4, 4, 4);

        codePanel.add(irCodeTypeLabel, cons);

        irCodeType = new JLabel();
        cons.gridx = 1;
        cons.weightx = 1.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = GridBagConstraints.REMAINDER;

        codePanel.add(irCodeType, cons);
        
        JLabel frequencyLabel = new JLabel();
        frequencyLabel.setText("Frequency");
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;

        codePanel.add(frequencyLabel, cons);

        irCodeFrequency = new JLabel();
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridx = 1;
        cons.weightx = 1.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;

        codePanel.add(irCodeFrequency, cons);

        cons.gridy = 2;
        cons.gridx = 0;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.VERTICAL;
        cons.weightx = 1.0;

        codeSpecificInfo = new JPanel();
        codePanel.add(codeSpecificInfo, cons);

        // The graph takes the remaining rows with both weights 1.0, so it gets the free space
        // inside the code panel.
        cons.gridy = 3;
        cons.gridx = 0;
        cons.gridheight = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0;
        cons.weighty = 1.0;

        // The graph is given this window as its manager.
        irCodeGraph = new IRGraphPanel(this);
        codePanel.add(irCodeGraph, cons);

        createMenu();
    }

    /**
     * Create the pop-up menu that appears when the user right-clicks in the text area.
     * @return the pop-up menu
     */
    private JPopupMenu createIRCodePopUpMenu()
    {
        JPopupMenu menu = new JPopupMenu();

        JMenu createNewCodeMenu = new JMenu("New code");
        addContextMenuAction(createNewCodeMenu, new NewRC5Action(this));
        addContextMenuAction(createNewCodeMenu, new NewRC5xAction(this));
        addContextMenuAction(createNewCodeMenu, new NewNecAction(this));
        menu.add(createNewCodeMenu);

        // Convert to raw and Convert to canonical sit at the top level of the popup, so they are
        // set up inline rather than through addContextMenuAction. Adding them to actions is what
        // lets refreshActions enable or disable them.
        JMenuItem createRawItem = new JMenuItem();
        CodeDoctorAction action = new ConvertToRawAction(this);
        createRawItem.setText((String) action.getValue(Action.NAME));
        actions.add(action);
        createRawItem.setAction(action);
        menu.add(createRawItem);

        JMenuItem canonicalItem = new JMenuItem();
        action = new ConvertToCanonicalAction(this);
        canonicalItem.setText((String) action.getValue(Action.NAME));
        actions.add(action);
        canonicalItem.setAction(action);
        menu.add(canonicalItem);

        JMenu toolsMenu = new JMenu("Tools");
        addContextMenuAction(toolsMenu, new ClearOnceAction(this));
        addContextMenuAction(toolsMenu, new ClearRepeatAction(this));
        addContextMenuAction(toolsMenu, new SwapOnceAndRepeatAction(this));
        addContextMenuAction(toolsMenu, new CopyOnceToRepeatAction(this));
        addContextMenuAction(toolsMenu, new CopyRepeatToOnceAction(this));
        addContextMenuAction(toolsMenu, new BlastAction(this));
        addContextMenuAction(toolsMenu, new LearnAction(this));
        JMenuItem makeRawMsgItem = new JMenuItem("Fix length");
        
        menu.add(toolsMenu);
        
        return menu;
    }
    
    /**
     * Create the application menu
     *
     */
    private void createMenu()
    {
        final JMenu fileMenu;
        JMenuItem item;

        final JMenuItem FMquit;

        JMenuBar mb = new JMenuBar();
        fileMenu = new JMenu();
        fileMenu.setText("Files");

        item = new JMenuItem();

        item.setText("Preferences...");
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // Preferences sit at a 100-pixel offset from the window, and all actions refresh
                // after setVisible returns.
                JDialog prefs = new PreferencesPanel();
                Point p = getLocation();
                p.translate(100, 100);
                prefs.setLocation(p);
                prefs.setVisible(true);
                refreshActions();
            }

        });
        fileMenu.add(item);
        mb.add(fileMenu);

        fileMenu.addSeparator();

        FMquit = new JMenuItem();
        FMquit.setMnemonic('x');
        FMquit.setText("Exit");
        FMquit.setToolTipText("");
        FMquit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(FMquit);
        mb.add(fileMenu);

        JMenu helpMenu = new JMenu();
        helpMenu.setText("Help");
        helpMenu.setMnemonic('H');

        JMenuItem usingItem = new JMenuItem();

        String helpHSName = "CodeDoctorHelp.hs";

        HelpBroker broker = null;
        
        // Any exception while finding or loading the help set, including a missing file, is logged
        // and only disables the help item, so the window still builds without help.
        try {
            ClassLoader loader = CodeDoctorMain.class.getClassLoader();
            // Try to find help file
            URL hsURL = HelpSet.findHelpSet(loader, helpHSName);
            HelpSet hs1 = new HelpSet(null, hsURL);
            broker = hs1.createHelpBroker();
            usingItem.addActionListener(new CSH.DisplayHelpFromSource(broker));
        } catch (Exception ee) {
            System.out.println("HelpSet " + ee.getMessage());
            System.out.println("HelpSet " + helpHSName + " not found");
            usingItem.setEnabled(false);
        }

        usingItem.setText("Using IR Code Doctor");
        helpMenu.add(usingItem);
        
        JMenuItem licenceItem = new JMenuItem();
        licenceItem.setText("Licence...");
        
        licenceItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                LicenceDialog dlg = new LicenceDialog(getFrame());
                dlg.setVisible(true);
            }
        });
        
        helpMenu.add(licenceItem);
        
        helpMenu.addSeparator();

        JMenuItem aboutItem = new JMenuItem();
        aboutItem.setText("About IR Code Doctor");
        aboutItem.setMnemonic('A');
        aboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                // The About dialog uses the same 100-pixel offset from the window as the
                // preferences dialog.
                AboutPanel aboutPanel = new AboutPanel(frame, true, "IR Code Doctor", "0.9");
                aboutPanel.setImage(ResourceManager.sharedInstance().createImageIcon(
                    "resources/images/IRCodeDoctorLogo.png", "Logo.accessible_description"));
                Point p = getLocation();
                p.translate(100, 100);
                aboutPanel.setLocation(p);
                aboutPanel.setVisible(true);
            }
        });
        helpMenu.add(aboutItem);

        mb.add(helpMenu);

        frame.setJMenuBar(mb);

    }

    /**
     * Ends the JVM with status 0 without further cleanup.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt)
    {
        System.exit(0);
    }

    /**
     * Process changes in the IR code field. Called when the focus changes and when a key is released in the IR
     * code field and the GUI updated if necessary.
     */
    public void irCodeFieldChanged()
    {
        // Focus changes and keys that do not edit text, such as arrows, reach here too; identical
        // text skips the parse. Because lastRepresentation starts empty, focusing an empty field
        // does nothing and the labels stay blank instead of showing invalid.
        if (irCodeField.getText().equals(lastRepresentation))
            return;

        lastRepresentation = irCodeField.getText();

        Iterator<IRCodeRepresentation> iterator = codeRepresentations.iterator();
        // Cleared first, so if no representation converts the text, irCode stays null; the actions
        // treat null as no code.
        irCode = null;

        while (iterator.hasNext()) {
            IRCodeRepresentation representation = iterator.next();
            if (representation.isValidRepresentation(lastRepresentation)) {
                try {
                    // A conversion exception is swallowed and leaves irCode null, so the loop
                    // moves on to the next representation.
                    irCode = representation.getCodeFromRepresentation(lastRepresentation);
                } catch (InvalidIRCodeException e) {
                }
                // Text that converts to no code is treated as not accepted.
                if (irCode == null)
                    continue;

                // Reset to black first, so the colour left by an earlier parse, green or red,
                // never sticks.
                irCodeField.setForeground(Color.BLACK);
                // The resource bundle key is the fully qualified class name of the code type this
                // representation produces.
                irCodeType.setText(ResourceManager.sharedInstance().getString(representation.getIRCodeClass().getName()));
                // Uses the default locale's number format with grouping and at most three fraction
                // digits; for example 38461.5384 shows as 38,461.538 Hz in a locale that groups
                // with commas.
                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setGroupingUsed(true);
                formatter.setMaximumFractionDigits(3);
                irCodeFrequency.setText(formatter.format(irCode.getFrequency()) + " Hz");
                
                // Refreshed after irCode is assigned, so the graph reflects the new code.
                irCodeGraph.refresh();
                
                // The RC5Code with zero arguments serves only as a checker. A raw code already in
                // RC5 canonical form is shown in green instead of black.
                if (irCode instanceof RawCode && new RC5Code(0L, 0L).isCanonicalForm((RawCode) irCode)) {
                    irCodeField.setForeground(Color.GREEN);
                }

                // Copy the current IR-Code representation to the system clipboard if required
                if (new GeneralPreferenceModule().isCopyToClipboard())
                {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    Clipboard clipboard = toolkit.getSystemClipboard();
                    StringSelection strSel = new StringSelection(lastRepresentation);
                    clipboard.setContents(strSel, null);
                }

                // Refresh and return here, so the invalid branch below runs only when no
                // representation succeeded.
                refreshActions();
                return;

            }
        }

        // No representation converted the text and irCode is null, so actions disable themselves,
        // the graph refreshes, and the text turns red.
        refreshActions();
        irCodeGraph.refresh();
        irCodeType.setText("invalid");
        irCodeFrequency.setText("");
        irCodeField.setForeground(Color.RED);
    }

    /**
     * Add and show the application main window
     */
    public void showMainWindow()
    {
        // Adds this panel to the frame, packs it, and centres it on its screen. On an axis where
        // the frame is larger than the screen, it is placed at the screen origin instead.
        JFrame frame = getFrame();
        frame.setTitle("IR Code Doctor");
        frame.getContentPane().add(BorderLayout.CENTER, this);
        frame.pack();
        Rectangle screenRect = frame.getGraphicsConfiguration().getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());

        // Example: on a 1920 by 1080 screen at origin 0,0, a 450 by 350 frame gets x = 960 - 225 =
        // 735 and y = 540 - 175 = 365.
        int x = screenRect.width < frame.getSize().width ? screenRect.x : screenRect.x + screenRect.width / 2
            - frame.getSize().width / 2;
        int y = screenRect.height < frame.getSize().height ? screenRect.y : screenRect.y + screenRect.height / 2
            - frame.getSize().height / 2;

        // Keeps the title bar below any top screen inset, such as a menu bar or task bar.
        if (y < insets.top)
            y = insets.top;

        frame.setLocation(x, y);
        frame.setVisible(true);
    }

    /**
     * Create the splash screen
     */
    public void createSplashScreen()
    {
        // The splash image is placed in a window owned by the frame and centred on the frame's
        // screen, using the same arithmetic as the main window.
        splashLabel = new JLabel(ResourceManager.sharedInstance().createImageIcon("resources/images/Splash.jpg",
            "Splash.accessible_description"));

        splashScreen = new JWindow(getFrame());
        splashScreen.getContentPane().add(splashLabel);
        splashScreen.pack();
        Rectangle screenRectangle = getFrame().getGraphicsConfiguration().getBounds();
        splashScreen.setLocation(screenRectangle.x + screenRectangle.width / 2 - splashScreen.getSize().width / 2,
            screenRectangle.y + screenRectangle.height / 2 - splashScreen.getSize().height / 2);
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.IRCodeManager#getIrCode()
     */
    public IRCode getIrCode()
    {
        return irCode;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.IRCodeManager#setIrCodeRepresentation(java.lang.String)
     */
    public void setIrCodeRepresentation(String representation)
    {
        // setText raises no key or focus event, so the parse is run directly. Actions call this to
        // show their results and to have them parsed again.
        irCodeField.setText(representation);
        irCodeFieldChanged();
    }
    
    /**
     * Asks every action registered through the popup to recompute its enabled state from the
     * current irCode.
     */
    private void refreshActions()
    {
        Iterator<CodeDoctorAction> iterator = actions.iterator();
        
        while (iterator.hasNext()) {
            CodeDoctorAction action = iterator.next();
            action.refresh();
        }
    }

    /**
     * Add an action as a pop-up menu item. The action is registered so that its menu item is enabled or
     * disabled whenever the IR code changes.
     * 
     * @param menu the menu to add the menu item to
     * @param action the action to associate with this menu item
     */
    private void addContextMenuAction(JMenuItem menu, CodeDoctorAction action)
    {
        // The parameter type is JMenuItem so that a JMenu, which is a subclass, can be passed as
        // the container. The action is registered in actions so that refreshActions updates this
        // item.
        JMenuItem menuItem = new JMenuItem();

        menuItem.setText((String) action.getValue(Action.NAME));
        actions.add(action);
        menuItem.setAction(action);
        menu.add(menuItem);
    }

    /**
     * Set the preferred size of the application window.
     */
    protected void setPreferredSize()
    {
        // Fixes the initial window size at 450 by 350 pixels before pack.
        setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    }

    /**
     * A mouse listener that displays the main window pop-up menu
     *
     */
    private class MousePopupListener extends MouseAdapter
    {
        /**
         * Checks isPopupTrigger on press, click and release, because which mouse event is the
         * popup trigger differs by platform.
         */
        private JPopupMenu popup;

        public MousePopupListener(JPopupMenu pPopup)
        {
            popup = pPopup;
        }

        public void mousePressed(MouseEvent e)
        {
            checkPopup(e);
        }

        public void mouseClicked(MouseEvent e)
        {
            checkPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            checkPopup(e);
        }

        private void checkPopup(MouseEvent e)
        {
            // The popup opens at the mouse position within the component that received the event.
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
