/*
 * Declares lookups for brands, devices, the devices of one brand, and a device's code sets.
 */
package com.talralor.ir.database;

import java.util.List;

public interface CodeProvider {
	public List<Brand> getBrands();
	public List<Device> getDevices();
	public List<Device> getDevices(Brand brand);
	public List<CodeSet> getCodeSets(Device device);
}
