/*
 * Represents an infrared output card that hands out flashers, each bound to one connector of the
 * card. A flash builds one sendir text line from this card's address, the connector, a fresh
 * command id and the code's text form. It then sends that line through the GlobalCache master that
 * created the card.
 */
package com.talralor.ir.io.gc;

import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.gc.GCIRCode;
import com.talralor.ir.io.IRFlasher;

public class GCModule3IR extends GCModule {
	
	private static int cmdId=0;
	
	@Override
	public String getModuleType() {
		return "3 IR";
	}
	
	public IRFlasher getFlasher(final int port) {
		return new GCIRFlasher(port);
	}
	
	/**
	 * Synchronized because flashers of every card share the static counter; the first id is 1.
	 */
	private static synchronized int getNextCommandId() {
		cmdId++;
		return cmdId;
	}
	
	private class GCIRFlasher implements IRFlasher {
		private int flasherPos;
		
		public GCIRFlasher(int port) {
			this.flasherPos=port;
		}
		
		@Override
		public void flash(RawCode rc) {
			// Example: card address 4, connector 1, first command gives "sendir,4:1,1," followed
			// by the code text.
			StringBuffer sb=new StringBuffer();
			sb.append("sendir,");
			sb.append(getAddress());
			sb.append(":");
			sb.append(this.flasherPos);
			sb.append(",");
			sb.append(GCModule3IR.getNextCommandId());
			sb.append(",");
			sb.append(new GCIRCode().getRepresentationFromCode(rc));
			master.sendCommand(sb.toString());
		}
	}
	
}
