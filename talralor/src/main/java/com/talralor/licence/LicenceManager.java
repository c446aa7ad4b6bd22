/*
 * Checks the stored licence key for the configured application and caches the licence level. One
 * shared instance reads the licensee details and the key from system preferences. It decrypts the
 * key into a LicenceInfo and checks the application, the licensee and the expiry, in that order. A
 * daemon thread clears the valid flag at random times, so getLicenseLevel checks again on its next
 * call.
 */
package com.talralor.licence;

import com.talralor.crypto.CryptoUtil;
import com.talralor.crypto.GenericCryptoException;

import java.util.Date;
import java.util.prefs.Preferences;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class LicenceManager {

	private static long LICENCE_CHECK_INTERVAL = 5 * 60 * 1000; // 5 minutes

	private static LicenceManager _instance = new LicenceManager();
	private int licenceLevel;
	private boolean licenceValid;
	private Preferences prefs;
	private String applicationID;

	private LicenceManager() {
		this.licenceLevel = 0;
		this.licenceValid = false;
		this.prefs = Preferences.systemNodeForPackage(LicenceManager.class);
		this.applicationID = null;
		// Periodically forces the licence to be validated again
		Thread t = new Thread() {
			@Override
			public void run() {
				while (true) {
					synchronized (this) {
						try {
							// Here this is the thread itself. It waits a random time below the
							// interval, e.g. 0.5 times 300000 ms is 150000 ms, then forces
							// revalidation.
							this.wait((long)(Math.random() * LICENCE_CHECK_INTERVAL));
							licenceValid = false;
						} catch (InterruptedException e) {
							// Do nothing
						}
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static LicenceManager getSharedInstance() {
		return _instance;
	}

	/**
	 * Only the application id is taken. It prefixes every preference key and is compared with the
	 * licence, so call this before storing or validating.
	 */
	public static void setLicenceConfig(LicenceConfig config) {
		LicenceManager.getSharedInstance().applicationID = config
				.getApplicationID();
	}

	public void validateLicence() throws InvalidLicenceException {
		String licenceKey = getLicenceKey();
		if (StringUtils.isNotEmpty(licenceKey)) {
			try {
				LicenceInfo li = (LicenceInfo)CryptoUtil.decryptObject(StringUtils.strip(licenceKey));
				if (!StringUtils.equals(li.getApplication(),this.applicationID)) {
					throw new InvalidLicenceException(
							"Application specified by licence does not match current application",
							null,
							InvalidLicenceException.LicenceErrorCode.InvalidApplication);
				}
				else if (!ObjectUtils.equals(li.getName(), this.getName()) ||
						!ObjectUtils.equals(li.getCompanyName(), this.getCompanyName()) ||
						!ObjectUtils.equals(li.getEmail(), this.getEmail())) {
						// The licence is compared with the details stored in preferences, so the
						// user must enter exactly the details it was issued for; two nulls count
						// as equal.
						throw new InvalidLicenceException(
								"Licencee information specified by licence does not match provided information",
								null,
								InvalidLicenceException.LicenceErrorCode.InvalidLicencee);
				}
				else if (li.getExpirationDate() != null && li.getExpirationDate().before(new Date())) {
					// A null expiration date never expires.
					throw new InvalidLicenceException(
							"This licence has expired",
							null,
							InvalidLicenceException.LicenceErrorCode.LicenceExpired);
				}
				else {
					this.licenceLevel = li.getLicenceLevel();
					this.licenceValid = true;
				}
			} catch (GenericCryptoException e) {
				throw new InvalidLicenceException(
						"Invalid licence",
						e,
						InvalidLicenceException.LicenceErrorCode.InvalidLicence);
			}
		}
		else {
			// No stored key, null or empty, gives base level 0 and counts as valid.
			this.licenceLevel = 0;
			this.licenceValid = true;
		}
	}
	
	/**
	 * A failure leaves the flag false, so each later call validates again and throws until the
	 * stored data passes.
	 */
	public int getLicenseLevel() throws InvalidLicenceException {
		if (!licenceValid) {
			validateLicence();
		}
		return licenceLevel;
	}

	/**
	 * Each key is the application id plus a fixed suffix; with application id IRCodeDoctor the key
	 * here is IRCodeDoctorLicence_Name, so each application keeps its own entries.
	 */
	public void storeName(String name) {
		this.prefs.put(this.applicationID + "Licence_Name", name);
	}

	public void storeCompanyName(String companyName) {
		this.prefs.put(this.applicationID + "Licence_CompanyName", companyName);
	}

	public void storeEmail(String email) {
		this.prefs.put(this.applicationID + "Licence_EMail", email);
	}
	
	public void storeLicenceKey(String licenceKey) {
		this.prefs.put(this.applicationID + "Licence_LicenceKey", licenceKey);
	}

	public String getName() {
		return this.prefs.get(this.applicationID + "Licence_Name", null);
	}
	
	public String getCompanyName() {
		return this.prefs.get(this.applicationID + "Licence_CompanyName", null);
	}
	
	public String getEmail() {
		return this.prefs.get(this.applicationID + "Licence_EMail", null);
	}

	public String getLicenceKey() {
		return this.prefs.get(this.applicationID + "Licence_LicenceKey", null);
	}

}
