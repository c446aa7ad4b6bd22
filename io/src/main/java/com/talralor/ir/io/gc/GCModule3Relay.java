/*
 * Module kind matched by the "3 RELAY" type that a device listing reports.
 */
package com.talralor.ir.io.gc;

public class GCModule3Relay extends GCModule {
	
	@Override
	public String getModuleType() {
		return "3 RELAY";
	}
	
}
