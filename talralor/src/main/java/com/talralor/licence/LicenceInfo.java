/*
 * Serializable record of one licence: the licensee's name, company and email, the application id,
 * a level, an optional expiry and optional custom key/value data. CryptoUtil serializes and
 * encrypts it into a licence key, and LicenceManager decrypts and checks it.
 */
package com.talralor.licence;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * Licence info
 * 
 * info of licence, application id, name, company etc, 
 * custom information storing for the application
 *
 */
public class LicenceInfo implements Serializable {

	/**
	 * Issued keys hold this serialized form, so changing this value or the fields incompatibly
	 * stops existing keys from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String companyName;
	private String email;
	private String application;
	private int licenceLevel;
	/**
	 * Null means the licence never expires.
	 */
	private Date expirationDate;
	/**
	 * Set at construction in milliseconds, so it records when the licence was issued rather than
	 * any argument.
	 */
	private long creationDate;
	/**
	 * May be null, as Encrypt passes.
	 */
	private HashMap<Serializable,Serializable> customInfo;
	
	public LicenceInfo(String name, String companyName, String email,
			String application, int licenceLevel, Date expirationDate, HashMap<Serializable,Serializable> customInfo) {
		super();
		this.name = name;
		this.companyName = companyName;
		this.email = email;
		this.application = application;
		this.licenceLevel = licenceLevel;
		this.expirationDate = expirationDate;
		this.customInfo = customInfo;
		this.creationDate = System.currentTimeMillis();
	}
	
	public String getApplication() {
		return application;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public Date getExpirationDate() {
		return expirationDate;
	}
	
	public int getLicenceLevel() {
		return licenceLevel;
	}
	
	public String getName() {
		return name;
	}
	
	public HashMap<Serializable,Serializable> getCustomInfo() {
		return customInfo;
	}

	public long getCreationDate() {
		return creationDate;
	}
	
	
	
}
