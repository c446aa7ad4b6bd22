/*
 * Shared registry of permission checkers; an action is allowed as soon as any registered checker
 * allows it.
 */
package com.talralor.licence;

import java.util.HashSet;
import java.util.Set;

public class PermissionManager {
	
	private static PermissionManager _instance = new PermissionManager();
	private Set<PermissionChecker> checkers;
	
	protected PermissionManager() {
		checkers = new HashSet<PermissionChecker>();
	}
	
	public static PermissionManager getSharedInstance() {
		return _instance;
	}
	
	public void addPermissionChecker(PermissionChecker checker) {
		// Equal checkers are kept only once.
		checkers.add(checker);
	}
	
	public void addPermissionCheckers(Set<PermissionChecker> checkers) {
		this.checkers.addAll(checkers);
	}
	
	public boolean isAllowedAction(int actionCode) {
		for (PermissionChecker checker : checkers) {
			if (checker.isAllowedAction(actionCode)) {
				return true;
			}
		}
		// With no checkers, or none allowing the code, the action is denied.
		return false;
		
	}

}
