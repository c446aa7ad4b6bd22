/*
 * Builds the preferences panel for choosing how codes are blasted, and reads and writes that
 * choice in the shared preferences under this class's simple name. A combo box picks NONE,
 * USB-UIRT or Global Cache and swaps in the matching sub-panel. For Global Cache the user types an
 * IP and port, and connectToGc queries the device to list one radio button per IR flasher. Each
 * setting has a getter for the stored value, a Selection getter for what the UI shows and a
 * setter. isValueChanged compares stored and shown values, and storeValues copies the UI into the
 * preferences.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.io.gc.GCModule;
import com.talralor.ir.io.gc.GCModule1Serial;
import com.talralor.ir.io.gc.GCModule3IR;
import com.talralor.ir.io.gc.GCModule3Relay;
import com.talralor.ir.io.gc.GlobalCache;
import com.talralor.ir.io.gc.UnsupportedGCModuleTypeException;
import com.talralor.swing.DialogLayout2;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang.ObjectUtils;

/*
 * Encapsulates the blaster configuration.
 * Responsible for presenting the UI and storing values in the preferences.
 * Controls the connection to the Global Cache device and related IR flashers  
 */
public class BlasterPreferenceModule implements PreferenceModule {
	// Main panel, holding the blaster selection and appropriate config panel
	private JPanel	gcPanel;
	// Specific fields requiring interaction for the blaster devices
	private JComboBox	blasters;
	private JTextField	gcIP;
	private JTextField	gcIrPort;
	private JLabel	infoMessage;
	private JPanel	gcFlashersPanel;
	/**
	 * Maps each flasher found on the device to its radio button; rebuilt on every connectToGc and
	 * left empty when the device could not be reached.
	 */
	private Map<Flasher, JRadioButton> gcFlashers = new HashMap<Flasher, JRadioButton>();
	/**
	 * Flasher last loaded from or saved to the preferences, used to reselect its button after the
	 * list is rebuilt.
	 */
	private Flasher storedFlasher;
	/**
	 * Sub-panel currently shown in the centre, removed before the next one is added so only one is
	 * displayed at a time.
	 */
	private JPanel	selectedPanel;

	public BlasterPreferenceModule() {
		gcPanel = new JPanel();
		gcPanel.setLayout(new BorderLayout());
		gcPanel.setName("Blast");

		blasters = new JComboBox();
		JPanel nonePanel = new JPanel();
		// Each combo item pairs a blaster value with the panel to show for it; NONE and USB-UIRT
		// need no settings, so their panels are empty.
		blasters.addItem(new BlasterSelection(Blaster.NONE, nonePanel));
		
		JPanel gcTop = new JPanel();
		gcTop.setLayout(new BoxLayout(gcTop, BoxLayout.Y_AXIS));
		
		JPanel gcPanelTop = new JPanel();
		gcPanelTop.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createEtchedBorder()), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		gcPanelTop.setLayout(new DialogLayout2());
		gcPanelTop.add(new JLabel("IP"));
		gcIP = new JTextField();
		gcIP.setColumns(16);
		gcPanelTop.add(gcIP);
		gcPanelTop.add(new JLabel("Port"));
		gcIrPort = new JTextField(); 
		gcPanelTop.add(gcIrPort);
		gcTop.add(BorderLayout.NORTH, gcPanelTop);

		JPanel gcPanelBottom = new JPanel(new BorderLayout());
		gcPanelBottom.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createEtchedBorder()), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		JPanel info = new JPanel(new BorderLayout());
		infoMessage = new JLabel("No GC defined");
		info.add(infoMessage, BorderLayout.CENTER);
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refresh re-queries the device with the IP and port currently typed, not the
				// stored ones.
				connectToGc();
			}
		});
		info.add(refresh, BorderLayout.EAST);
		gcPanelBottom.add(info, BorderLayout.NORTH);
		
		gcFlashersPanel = new JPanel(new GridLayout(0, 1));
		
		gcPanelBottom.add(gcFlashersPanel, BorderLayout.CENTER);

		gcTop.add(BorderLayout.CENTER, gcPanelBottom);

		JPanel usb = new JPanel();
		blasters.addItem(new BlasterSelection(Blaster.USBUIRT, usb));
		blasters.addItem(new BlasterSelection(Blaster.GC, gcTop));

		blasters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(selectedPanel != null) {
					gcPanel.remove(selectedPanel);
				}
				selectedPanel = ((BlasterSelection)((JComboBox)e.getSource()).getSelectedItem()).getPanel();
				gcPanel.add(selectedPanel, BorderLayout.CENTER);
				// validate and repaint are needed because the panel's children changed after it
				// was laid out.
				gcPanel.validate();
				gcPanel.repaint();
			}
		});

		JPanel blasterPanel = new JPanel(new DialogLayout2());
		blasterPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		blasterPanel.add(new JLabel("Blaster"));
		blasterPanel.add(blasters);
		gcPanel.add(blasterPanel, BorderLayout.NORTH);
	}

	public JPanel getPanel() {
		return gcPanel;
	}

	/**
	 * Queries the Global Cache at the typed address and rebuilds the flasher list from its
	 * modules. Only modules whose type is "3 IR" contribute, each with flashers 1 to 3, so a
	 * module at address 4 adds 4_1, 4_2 and 4_3. The connection is closed in finally; on failure
	 * the list stays empty and the message label says why.
	 */
	private void connectToGc() {
		GlobalCache gc = null;
		try {
			// Cleared first so a failed connection leaves no buttons from an earlier query.
			gcFlashersPanel.removeAll();
			gcFlashers.clear();
			
			GCModule.registerModule(GCModule1Serial.class);
			GCModule.registerModule(GCModule3IR.class);
			GCModule.registerModule(GCModule3Relay.class);
			
			gc = new GlobalCache(InetAddress.getByName(getGlobalCacheIPSelection()), getGlobalCacheIRPortSelection());
			gc.connect();
			ButtonGroup flashers = new ButtonGroup();
			gcFlashers = new HashMap<Flasher, JRadioButton>();
			for(Map.Entry<Integer, GCModule> gcModule:gc.getModules().entrySet()) {
				if("3 IR".equals(gcModule.getValue().getModuleType())) {
					for(int i=1; i<=3; i++) {
						JRadioButton f = new JRadioButton("Module " + gcModule.getValue().getAddress() + " - Flasher " + i);
						gcFlashers.put(new Flasher(gcModule.getValue().getAddress(), i), f);
						flashers.add(f);
						gcFlashersPanel.add(f);
					}
				}
			}
			
			// Flasher's equals and hashCode let the stored flasher match the key built here; with
			// no match nothing is selected.
			JRadioButton button = gcFlashers.get(storedFlasher);
			if(button != null) {
				button.setSelected(true);
			}
			
			infoMessage.setText("");

		} catch (UnknownHostException ex) {
			infoMessage.setText("Unable to connect to GC");
		} catch (IOException ex) {
			infoMessage.setText("Unable to connect to GC");
		} catch (UnsupportedGCModuleTypeException ex) {
			infoMessage.setText("Error getting GC configuration");
		} finally {
			if(gc != null) {
				gc.close();
			}
		}
	}

	/**
	 * True when any UI value differs from the stored one. An unparsable port counts as 1, and the
	 * flasher comparison tolerates null on either side, so having no flasher selected against a
	 * stored one counts as a change.
	 */
	public boolean isValueChanged() {
		if(!getGlobalCacheIP().equals(getGlobalCacheIPSelection())) {
			return true;
		}
		if(getGlobalCacheIRPort() != getGlobalCacheIRPortSelection()) {
			return true;
		}
		if(getBlaster() != getBlasterSelection()) {
			return true;
		}
		if(!ObjectUtils.equals(storedFlasher, getGlobalCacheFlasherSelection())) {
			return true;
		}
		
		return false;
	}

	/**
	 * Pushes stored values into the UI. Selecting the stored blaster fires the combo's listener,
	 * which shows its panel. storedFlasher is set before connectToGc so the rebuilt list can
	 * reselect it, and the device is queried whichever blaster is selected.
	 */
	public void loadValues() {
		Blaster blaster = getBlaster();
		for(int i = 0; i < blasters.getItemCount(); i++) {
			if(blaster == ((BlasterSelection)blasters.getItemAt(i)).getValue()) {
				blasters.setSelectedIndex(i);
				break;
			}
		}
		
		gcIP.setText(getGlobalCacheIP());
		gcIrPort.setText(Integer.toString(getGlobalCacheIRPort()));

		storedFlasher = getGlobalCacheFlasher();
		connectToGc();
	}

	/**
	 * Copies every UI value into the preferences, saving an unparsable port as 1.
	 */
	public void storeValues() {
		setGlobalCacheIP(getGlobalCacheIPSelection());
		setGlobalCacheIRPort(getGlobalCacheIRPortSelection());
		storeBlaster();
		storeGlobalCacheFlasher();
	}

	public String getGlobalCacheIP() {
		return PreferencesManager.sharedInstance().getValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheIP", "192.168.1.70");
	}

	public String getGlobalCacheIPSelection() {
		return gcIP.getText();
	}

	public void setGlobalCacheIP(String gip) {
		PreferencesManager.sharedInstance().storeValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheIP", gip);
	}

	public int getGlobalCacheIRPort() {
		return Integer.valueOf(PreferencesManager.sharedInstance().getValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheIRPort", "4998")).intValue();
	}

	/**
	 * Text that is not an integer yields 1 rather than an exception, so callers always get a
	 * number.
	 */
	public int getGlobalCacheIRPortSelection() {
		int port;
		try {
			port = Integer.parseInt(gcIrPort.getText());
		} catch (NumberFormatException e) {
			port = 1;
		}
		return port;
	}

	public void setGlobalCacheIRPort(int port) {
		PreferencesManager.sharedInstance().storeValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheIRPort", Integer.toString(port));
	}

	public Flasher getGlobalCacheFlasher() {
		// Parsed afresh from its stored text on each call, so it returns a new object that
		// compares equal by value.
		return new Flasher(PreferencesManager.sharedInstance().getValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheFlasher", ""));
	}

	/**
	 * Returns the key whose button is selected, or null when none is, such as when no device query
	 * has succeeded.
	 */
	public Flasher getGlobalCacheFlasherSelection() {
		for(Map.Entry<Flasher, JRadioButton> gcFlasher:gcFlashers.entrySet()) {
			if(gcFlasher.getValue().isSelected()) {
				return gcFlasher.getKey();
			}
		}
		return null;
	}

	public void storeGlobalCacheFlasher() {
		storedFlasher = getGlobalCacheFlasherSelection();
		// Also updates storedFlasher, so afterwards isValueChanged sees the saved flasher as
		// unchanged.
		PreferencesManager.sharedInstance().storeValue(BlasterPreferenceModule.class.getSimpleName(), "globalCacheFlasher", (storedFlasher != null) ? storedFlasher.toString() : "");
	}

	public Blaster getBlaster() {
		// valueOf turns the stored enum name back into a constant; storeBlaster writes that name
		// through toString.
		return Blaster.valueOf(PreferencesManager.sharedInstance().getValue(BlasterPreferenceModule.class.getSimpleName(), "Blaster", "NONE"));
	}

	public Blaster getBlasterSelection() {
		BlasterSelection selection = (BlasterSelection)blasters.getSelectedItem(); 
		return selection != null ? selection.getValue() : null;
	}

	public void storeBlaster() {
		PreferencesManager.sharedInstance().storeValue(BlasterPreferenceModule.class.getSimpleName(), "Blaster", getBlasterSelection().toString());
	}

	public enum Blaster {
		NONE, USBUIRT, GC
	};
	
	/**
	 * Identifies one IR output as a module address plus a flasher number, the form saved in the
	 * preferences.
	 */
	public class Flasher {
		private int moduleAddress;
		private int flasher;
		
		public Flasher(int ma, int f) {
			moduleAddress = ma;
			flasher = f;
		}
		
		// Parses the "moduleAddress_flasher" form produced by toString()
		public Flasher(String fs) {
			String f[] = fs.split("_");
			try {
				moduleAddress = Integer.parseInt(f[0]);
				flasher = Integer.parseInt(f[1]);
			} catch (NumberFormatException ex) {
				moduleAddress = -1;
				flasher = -1;
			}
		}
		
		/**
		 * Equal when both module address and flasher number match, which lets flashers parsed from
		 * preferences find map keys built from the device.
		 */
		public boolean equals(Object obj) {
			if(obj != null && obj instanceof Flasher) {
				Flasher gf = (Flasher)obj;
				return moduleAddress == gf.moduleAddress && flasher == gf.flasher;
			}
			return false;
		}
		
		/**
		 * The sum is consistent with equals; distinct flashers such as 1_2 and 2_1 share a hash,
		 * which only affects map speed.
		 */
		public int hashCode() {
			return moduleAddress + flasher;
		}
		
		/**
		 * Module 4, flasher 2 gives "4_2", the text saved in the preferences and parsed by the
		 * string constructor.
		 */
		public String toString() {
			return Integer.toString(moduleAddress) + "_" + Integer.toString(flasher);
		}

		public int getFlasher() {
			return flasher;
		}

		public int getModuleAddress() {
			return moduleAddress;
		}
	}
	
	/**
	 * Combo item whose toString gives the localized name, looked up by the enum name; this name is
	 * what the combo box displays.
	 */
	private class BlasterSelection {
		private String name;
		private Blaster value;
		private JPanel panel;
		
		public BlasterSelection(Blaster value, JPanel panel) {
			this.name = ResourceManager.sharedInstance().getString(value.toString());
			this.value = value;
			this.panel = panel;
		}

		public String toString() {
			return name;
		}

		public Blaster getValue() {
			return value;
		}

		public JPanel getPanel() {
			return panel;
		}
	}
}
