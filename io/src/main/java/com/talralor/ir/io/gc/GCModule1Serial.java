/*
 * Module kind matched by the "1 SERIAL" type that a device listing reports.
 */
package com.talralor.ir.io.gc;

public class GCModule1Serial extends GCModule {
	
	@Override
	public String getModuleType() {
		return "1 SERIAL";
	}
	
}
