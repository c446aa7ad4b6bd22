/*
 * Decides whether the action with the given integer code is permitted.
 */
package com.talralor.licence;

public interface PermissionChecker {
	
	boolean isAllowedAction(int actionCode);

}
