/*
 * Reads a line-based text IR library into a CodeSet. The format is a fixed first line, a
 * make^model line and a line holding the code count. Each code then has a name line, a table of
 * burst pairs ended by "^", a frequency line, and lines of colon-separated indexes into that table
 * ended by "%". The indexed pairs are assembled into the once sequence of one raw code per
 * command.
 */
package com.talralor.elan.irfiles;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRTiming;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class IRFFileParser {
	private static IRFFileParser instance;

	private IRFFileParser() {
	}

	public static IRFFileParser getInstance() {
		if (instance == null)
			instance = new IRFFileParser();
		return instance;
	}

	public static void main(String[] args) throws FileNotFoundException,
			InvalidIRCodeException, IOException {
		IRFFileParser.getInstance().parse(new FileInputStream("/Users/someuser/Desktop/ELAN_VIA_migo.irf"));
	}

	public CodeSet parse(InputStream is) throws InvalidIRCodeException,
			FileNotFoundException, IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = br.readLine();
		// Any other first line rejects the stream.
		if (!("ELAN_IR_LIBRARY_100".equals(line))) {
			throw new IOException();
		}
		line = br.readLine();
		StringTokenizer tk = new StringTokenizer(line, "^");
		
		CodeSet cs = new CodeSet(tk.nextToken() , tk.nextToken());

		line = br.readLine();
		// Characters 1 to 4 hold the count; the first character is skipped.
		int numberOfCodes = Integer.parseInt(line.substring(1, 5));
		for (int i = 0; i < numberOfCodes; i++) {
			line = br.readLine();
			while ("".equals(line.trim())) {
				line = br.readLine();
			}
			// Number of cached values; only checked to be numeric
			Integer.parseInt(line.substring(1, 5));
			// The name runs from character 5 up to the first '$'.
			String name = new StringTokenizer(line.substring(5), "$").nextToken();
			System.out.println("Name: " + name);
			line = br.readLine();
			List<BurstPair> cachedPairs = new ArrayList<BurstPair>();
			while (!"^".equals(line)) {
				// Columns 1 to 7 and 8 to 14 hold on and off values, scaled by 4.29 and truncated
				// to whole microseconds, so 0000100 becomes 429.
				cachedPairs.add(new BurstPair((int)(Integer.parseInt(line.substring(1, 8)) * 4.29),
					(int)(Integer.parseInt(line.substring(8, 15)) * 4.29)));
				line = br.readLine();
			}
			line = br.readLine();
			// Characters 1 to 4 hold a divisor: 1813501.57 / 50 gives a carrier of about 36270 Hz.
			int frequency = Integer.parseInt(line.substring(1, 5));
			// This line is read and discarded before the index lines begin.
			line = br.readLine();
			line = br.readLine();
			
			List<BurstPair> codePairs = new ArrayList<BurstPair>();
			while (!"%".equals(line)) {
				tk = new StringTokenizer(line, ":");
				while (tk.hasMoreTokens()) {
					// Indexes are zero-based positions in the pair table and may repeat, so a
					// short table can describe a long signal.
					codePairs.add(cachedPairs.get(Integer.parseInt(tk.nextToken().trim())));
				}
				line = br.readLine();
			}
			cs.addIRCommand(new IRCommand(name, new RawCode(1813501.57/frequency, codePairs, null, IRTiming.TimingUnit.UNIT_MICROSECOND)));
			System.out.println(new RawIRCodeRepresentationHandler().getRepresentationFromCode(new RawCode(1813501.57/frequency, codePairs, null, IRTiming.TimingUnit.UNIT_MICROSECOND)).getStringRepresentation());
		}
		if (numberOfCodes > 0)
			System.out.println(new RawIRCodeRepresentationHandler().getRepresentationFromCode(cs.getIRCommands().get(0).getCode()).getStringRepresentation());
		
		return cs;
	}
}
