/*
 * Sends the current IR code through the blaster chosen in the preferences, either a networked
 * Global Cache IR module or a USB-UIRT. performAction reads the blaster preference and opens the
 * device. It then asks getCodeToSend for a raw code built under the toggle-bit preference,
 * transmits it and closes the device. The toggle field lives as long as the action, so in toggle
 * mode successive blasts alternate the bit.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RawIRCode;
import com.talralor.ir.io.IRFlasher;
import com.talralor.ir.io.gc.GCModule;
import com.talralor.ir.io.gc.GCModule1Serial;
import com.talralor.ir.io.gc.GCModule3IR;
import com.talralor.ir.io.gc.GCModule3Relay;
import com.talralor.ir.io.gc.GlobalCache;
import com.talralor.ir.io.gc.UnsupportedGCModuleTypeException;
import com.talralor.usbuirt.USBUIRT;
import com.talralor.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class BlastAction extends CodeDoctorAction {
	private final static long serialVersionUID = 1L;
	/**
	 * Toggle-bit value used for the last blast; it starts false, so the first blast in toggle mode
	 * sends it as true.
	 */
	private boolean toggle = false;

	public BlastAction(IRCodeManager irCodeManager) {
		super(irCodeManager);

		putValue(Action.NAME, "Blast code");
	}

	/**
	 * Enabled only when some blaster is configured and a code is loaded; the preferences are
	 * reread on each call, so a settings change takes effect without rebuilding the action.
	 */
	public boolean isEnabled() {
		BlasterPreferenceModule bpm = new BlasterPreferenceModule();
		if(bpm.getBlaster() == BlasterPreferenceModule.Blaster.NONE) {
			return false;
		}
		
		if(irCodeManager.getIrCode() == null) {
			return false;
		}
		
		return true;
	}

	public void refresh() {
		firePropertyChange("enabled", null, new Boolean(isEnabled()));
	}

	protected int getActionCode() {
		return CodeDoctorActionCodes.BLAST_ACTION;
	}

	protected void performAction(ActionEvent e) {
		BlasterPreferenceModule bpm = new BlasterPreferenceModule();
		if(bpm.getBlaster() == BlasterPreferenceModule.Blaster.GC) {
			GlobalCache gc = null;
			try {
				GCModule.registerModule(GCModule1Serial.class);
				GCModule.registerModule(GCModule3IR.class);
				GCModule.registerModule(GCModule3Relay.class);
	
				gc = new GlobalCache(InetAddress.getByName(bpm.getGlobalCacheIP()), bpm.getGlobalCacheIRPort());
				gc.connect();
				// Looks up the module at the stored address and treats it as a three-flasher IR
				// module to pick the stored flasher; both values come from what the preference
				// panel saved.
				IRFlasher flasher = ((GCModule3IR)gc.getModuleAtAddress(bpm.getGlobalCacheFlasher().getModuleAddress())).getFlasher(bpm.getGlobalCacheFlasher().getFlasher());
				RawCode rc = getCodeToSend();
				// A null code means the user cancelled the toggle-bit question, so nothing is
				// sent.
				if(rc != null) {
					flasher.flash(rc);
				}
			} catch (UnknownHostException ex) {
				JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("GCNotPresentMessage"), ResourceManager.sharedInstance().getString("GCOpenFailedTitle"), JOptionPane.ERROR_MESSAGE);
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("GCCommErrorMessage"), ResourceManager.sharedInstance().getString("GCCommErrorTitle"), JOptionPane.ERROR_MESSAGE);
			} catch (UnsupportedGCModuleTypeException ex) {
				JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("GCConfErrorMessage"), ResourceManager.sharedInstance().getString("GCConfErrorTitle"), JOptionPane.ERROR_MESSAGE);
			} finally {
				// The connection is closed on every path, including after an error dialog has been
				// shown.
				if(gc != null) {
					gc.close();
				}
			}
		} else if(bpm.getBlaster() == BlasterPreferenceModule.Blaster.USBUIRT) {
			USBUIRT blaster = new USBUIRT();
			blaster.open();
			// The USB-UIRT takes the code as Pronto raw words.
			RawCode rc = getCodeToSend();
			if(rc != null) {
				blaster.transmit(new RawIRCode().getRepresentationFromCode(rc));
			}
			blaster.close();
		} else {
			JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("Blast.NoBlasterMessage"), ResourceManager.sharedInstance().getString("Blast.NoBlasterTitle"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Picks the toggle-bit value from the preference and builds the raw code with it. ASK shows
	 * the modal dialog and returns null on cancel, and ONE and ZERO force the bit. TOGGLE flips
	 * the remembered value, so with toggle starting false successive blasts send true, false,
	 * true.
	 */
	private RawCode getCodeToSend() {
		ToggleBitPreferenceModule tb = new ToggleBitPreferenceModule();
		if(tb.getToggleBitForBlast().equals(ToggleBitPreferenceModule.ToggleBitForBlast.ASK)) {
			AskToggleBitDialog dlg = new AskToggleBitDialog(irCodeManager.getFrame());
			dlg.setVisible(true);
			
			if(!dlg.isSuccess()) {
				return null;
			}
			
			toggle = dlg.isToggleBit();
		} else if(tb.getToggleBitForBlast().equals(ToggleBitPreferenceModule.ToggleBitForBlast.ONE)) {
			toggle = true;
		} else if(tb.getToggleBitForBlast().equals(ToggleBitPreferenceModule.ToggleBitForBlast.ZERO)) {
			toggle = false;
		} else if(tb.getToggleBitForBlast().equals(ToggleBitPreferenceModule.ToggleBitForBlast.TOGGLE)) {
			toggle = !toggle;
		}
		
		return irCodeManager.getIrCode().getRawCode(toggle);
	}
}
