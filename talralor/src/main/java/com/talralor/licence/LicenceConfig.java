/*
 * Holds one application's id, whether it requires a licence, and its permission checkers.
 */
package com.talralor.licence;

import java.util.HashSet;
import java.util.Set;

public class LicenceConfig {

	private boolean requiresLicence;
	private String applicationID;
	private Set<PermissionChecker> permissionCheckers;
	
	public LicenceConfig(String applicationID,boolean requiresLicence, PermissionChecker checker) {
		this.applicationID = applicationID;
		this.requiresLicence = requiresLicence;
		// The single checker is wrapped in a new set.
		this.permissionCheckers = new HashSet<PermissionChecker>();
		permissionCheckers.add(checker);
	}
	
	public LicenceConfig(String applicationID,boolean requiresLicence, Set<PermissionChecker> checkers) {
		this.applicationID = applicationID;
		this.requiresLicence = requiresLicence;
		// The given set itself is kept, so later changes to it show through getCheckers.
		this.permissionCheckers = checkers;
	}

	public String getApplicationID() {
		return applicationID;
	}

	public boolean isRequiresLicence() {
		return requiresLicence;
	}	
	
	public Set<PermissionChecker> getCheckers() {
		return permissionCheckers;
	}
	
}
