package com.talralor.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/*
 * Stand-in for a Global Caché GC-100 unit, which can't be had here: a small TCP server on
 * 127.0.0.1 that answers getdevices, getversion and sendir for the cards it is given, and prints
 * each command that it gets. Start it with its port and its cards, each address=type:
 *
 *   java -cp 'target/lib/*' com.talralor.stubs.GC100 4998 "1=3 IR"
 */
public class GC100 implements Runnable {
	private static final String VERSION = "1.0";

	private ServerSocket server;
	private Map<Integer, String> cards = new TreeMap<Integer, String>();

	/**
	 * @param port the port to listen on, or 0 for any free port
	 * @param cards the cards, each address=type, for example "1=3 IR"
	 */
	public GC100(int port, String... cards) throws IOException {
		for (String card : cards) {
			String[] c = card.split("=", 2);
			this.cards.put(Integer.valueOf(c[0].trim()), c[1].trim());
		}
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static void main(String[] args) throws IOException {
		GC100 gc = new GC100(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("GC-100 stand-in listening on 127.0.0.1:" + gc.getPort() + " with cards " + gc.cards);
		gc.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Serves in a daemon thread.
	 */
	public void start() {
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		try {
			while (true) {
				final Socket s = server.accept();
				Thread t = new Thread() {
					public void run() {
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
			// the server was closed
		}
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream());
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("GC-100 stand-in got: " + line);
				out.print(answer(line));
				out.flush();
			}
			s.close();
			System.out.println("GC-100 stand-in: connection closed");
		} catch (IOException e) {
			System.out.println("GC-100 stand-in: " + e.getMessage());
		}
	}

	private String answer(String command) {
		String[] parts = command.split(",");
		if (command.equals("getdevices")) {
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<Integer, String> card : cards.entrySet())
				sb.append("device," + card.getKey() + "," + card.getValue() + "\n");
			return sb.append("endlistdevices\n").toString();
		} else if (parts[0].equals("getversion") && parts.length == 2 && cards.containsKey(Integer.valueOf(parts[1]))) {
			return "version," + parts[1] + "," + VERSION + "\n";
		} else if (parts[0].equals("sendir") && parts.length > 3) {
			return "completeir," + parts[1] + "," + parts[2] + "\n";
		}
		return "unknowncommand\n";
	}
}
