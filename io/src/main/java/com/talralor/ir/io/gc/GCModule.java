package com.talralor.ir.io.gc;

import java.util.Hashtable;

/**
 * One card of a GlobalCache unit. Subclasses need a public no-argument constructor because
 * registration and creation both use newInstance.
 */
public abstract class GCModule {

	private int address;
	private String version;
	protected GlobalCache master;

	/**
	 * maps the card type identifiers  to their Java-representation classes extending
	 * the GCModule-class
	 */
	private static Hashtable<String, Class<?extends GCModule>> modulesByType=new Hashtable<String, Class<?extends GCModule>>();
	
	/**
	 * Returns the type-specific identifier string that is used by the physical device and also
	 * for internal registration/keying of the implementing class
	 * 
	 * @return	the type identifier of the GlobalCache module 
	 */
	public abstract String getModuleType();
	
	/**
	 * Creates a module instance of the class registered for the given type identifier.
	 */
	public static GCModule newModule(GlobalCache master,int address, String type) throws UnsupportedGCModuleTypeException { 
		// Unregistered types fail here, so each card type must be registered before a GlobalCache
		// connects.
		Class<?extends GCModule> moduleClass = modulesByType.get(type);
		if (moduleClass==null) throw new UnsupportedGCModuleTypeException();

		GCModule result=null;
		try {
			result = moduleClass.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException("Invalid module class got registered");
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Invalid module class got registered");
		}
		// Address and master are set only after construction, so constructors cannot rely on them.
		result.setAddress(address);
		result.setMaster(master);
		return result;
	}
	
	/**
	 * Instantiates the class once just to read its type key; the first class registered for a key
	 * wins.
	 */
	public static void registerModule(Class<? extends GCModule> clazz) {
		try {
			String type=clazz.newInstance().getModuleType();
			if (modulesByType.get(type)==null)
				modulesByType.put(type, clazz);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("Invalid module class");
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Invalid module class");
		}
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String toString() {
		return "GlobalCach\u00e9 module of type "+this.getModuleType()+" (version "+this.getVersion()+") is present at address "+this.getAddress();
	}

	private void setMaster(GlobalCache master) {
		this.master=master;
	}
}
