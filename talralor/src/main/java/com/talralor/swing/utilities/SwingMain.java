package com.talralor.swing.utilities;

import com.talralor.licence.LicenceConfig;
import com.talralor.licence.LicenceManager;
import com.talralor.licence.PermissionManager;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Base of a Swing application's main panel: it builds the frame, shows a splash screen while the
 * application builds its window, and hands the application's licence configuration on.
 */
public abstract class SwingMain extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The main frame */
	protected JFrame frame;
	/** The splash screen, shown while the window is built */
	protected JWindow splashScreen;
	/** The splash screen's content */
	protected JLabel splashLabel;

	/**
	 * @return the main frame
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Builds the frame and shows the splash, hands the licence configuration to the LicenceManager
	 * and its checkers to the PermissionManager, builds and shows the main window, then closes the
	 * splash. Closing the frame ends the program.
	 * 
	 * @param gc the screen configuration of the frame
	 */
	protected void genericMainInit(GraphicsConfiguration gc) {
		frame = new JFrame(gc);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		createSplashScreen();
		splashScreen.setVisible(true);

		LicenceConfig config = getLicenceConfig();
		LicenceManager.setLicenceConfig(config);
		PermissionManager.getSharedInstance().addPermissionCheckers(config.getCheckers());

		initComponents();
		setPreferredSize();
		showMainWindow();

		splashScreen.setVisible(false);
		splashScreen.dispose();
		splashScreen = null;
		splashLabel = null;
	}

	/**
	 * @return the application's licence configuration
	 */
	public abstract LicenceConfig getLicenceConfig();

	/**
	 * Builds the content of the main panel.
	 */
	protected abstract void initComponents();

	/**
	 * Sets the preferred size of the main panel.
	 */
	protected abstract void setPreferredSize();

	/**
	 * Puts the main panel in the frame and shows it.
	 */
	public abstract void showMainWindow();

	/**
	 * Creates splashScreen and splashLabel.
	 */
	public abstract void createSplashScreen();

}
