/*
 * Drives a networked IR unit over a line-based TCP text protocol. connect opens the socket and
 * sends getdevices. It builds a module object for each reported address, then asks every module
 * for its version. After that, sendCommand writes one line and reads one reply over the same
 * writer and reader, so it needs a successful connect first. close shuts the socket.
 */
package com.talralor.ir.io.gc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class GlobalCache {
	private static final int DEFAULT_BASE_PORT = 4998;
	private InetAddress adr;
	private PrintWriter pw;
	private BufferedReader br;
	private Socket socket;
	private int basePort=DEFAULT_BASE_PORT;
	private Map<Integer, GCModule> modules;
	
	public GlobalCache(InetAddress a) {
		this.adr=a;
		this.modules=new HashMap<Integer, GCModule>();
	}
	
	public GlobalCache(InetAddress a, int basePort) {
		this.adr=a;
		this.basePort=basePort;
		this.modules=new HashMap<Integer, GCModule>();
	}
	
	public void connect() throws IOException, UnsupportedGCModuleTypeException {
		
		Socket s=this.socket=new Socket();
		// Reads block at most three seconds, so a missing reply throws SocketTimeoutException
		// instead of hanging.
		s.setSoTimeout(3000);
		// The connection attempt itself gives up after 200 milliseconds.
		s.connect(new InetSocketAddress(this.adr, this.basePort), 200);
		OutputStream os=s.getOutputStream();
		this.pw=new PrintWriter(new OutputStreamWriter(os));
		this.pw.println("getdevices");
		this.pw.flush();
		InputStream is=s.getInputStream();
		this.br=new BufferedReader(new InputStreamReader(is));
		String line=this.br.readLine();
		String tok[];
		// Reads until the endlistdevices line; only lines whose first field is device add a
		// module.
		while (!line.equals("endlistdevices")) { 
			tok = line.split(",");
			if (tok[0].equals("device")) {
				// Example: "device,4,3 IR" stores a GCModule3IR under key 4 if that class was
				// registered; an unregistered type makes connect throw
				// UnsupportedGCModuleTypeException.
				int adr=Integer.parseInt(tok[1]);
				modules.put(new Integer(adr),
						GCModule.newModule(this,adr, tok[2]));
			}
			line=this.br.readLine();
		}
		
		// get version of each module
		for(GCModule m : this.modules.values()) {
			this.pw.println("getversion,"+m.getAddress());
			this.pw.flush();
			String s1=this.br.readLine();
			// For address 4 the expected prefix is "version,4," and the rest of the line becomes
			// the version; any other reply leaves it unset.
			if (s1.startsWith("version,"+m.getAddress()+",")) {
				m.setVersion(s1.substring(("version,"+m.getAddress()+",").length()));
			}
		}
	}
	
	/**
	 * Closes the connection that connect opened, whether or not connect succeeded.
	 */
	public void close() {
		try {
			if (this.socket != null)
				this.socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public GCModule getModuleAtAddress(int address) {
		return this.modules.get(new Integer(address));
	}
	
	/**
	 * Returns the live map, so changes a caller makes alter this object's modules.
	 */
	public Map<Integer,GCModule> getModules() {
		return this.modules;
	}
	
	/**
	 * Synchronized so each command stays paired with its reply line when several flashers share
	 * the connection; the reply is only printed.
	 */
	public synchronized void sendCommand(String command) {
		this.pw.println(command);
		this.pw.flush();
		try {
			System.out.println(this.br.readLine());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		for (GCModule m : this.modules.values()) {
			sb.append(m.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
