/*
 * Reads and writes a binary IR code file: a fixed-width header (31-byte make, 21-byte model,
 * 21-byte hand-control name and two more bytes), followed by one record per command until the
 * stream ends. parse builds a CodeSet from the header and calls readRecord until it returns null.
 * write mirrors this through writeRecord and writeString. Each record holds a 21-byte name, a
 * channel byte, a flags byte, four little-endian shorts, four skipped bytes, and then
 * little-endian on/off timings in steps of four microseconds.
 */
package com.talralor.amx.irfiles;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRTiming;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.EndianUtils;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

public class IRLFileParser {
	private static IRLFileParser instance;

	private IRLFileParser() {
	}

	public static IRLFileParser getInstance() {
		if (instance == null)
			instance = new IRLFileParser();
		return instance;
	}

	/**
	 * Parses a fixed sample file and discards the result, so only the printed fields show what was
	 * read.
	 */
	public static void main(String[] args) throws FileNotFoundException,
			InvalidIRCodeException, IOException, SAXException {
		IRLFileParser.getInstance().parse(new FileInputStream("/Users/someuser/Desktop/Test.irl"));
	}

	public CodeSet parse(InputStream is) throws InvalidIRCodeException,
			FileNotFoundException, IOException, SAXException {
		byte[] buffer = new byte[31];
		int read = is.read(buffer, 0, 31);
		if (read != 31)
			throw new IOException();
		// Text after the first NUL is dropped, so a name that fills all 31 bytes is kept whole.
		String brand = StringUtils.substringBefore(new String(buffer, 0, 31), "\0");
		System.out.println("Manufacturer: " + new String(buffer));
		read = is.read(buffer, 0, 21);
		if (read != 21)
			throw new IOException();
		String model = StringUtils.substringBefore(new String(buffer, 0, 21), "\0");
		System.out.println("Model: " + new String(buffer));
		read = is.read(buffer, 0, 21);
		if (read != 21)
			throw new IOException();
		System.out.println("Hand control: " + new String(buffer));
		read = is.read(buffer, 0, 2);
		
		CodeSet cs = new CodeSet(brand, model);

		IRCommand cmd = readRecord(is);
		while (cmd != null) {
			cs.addIRCommand(cmd);
			cmd = readRecord(is);
		}

		return cs;
	}

	private IRCommand readRecord(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		int read = is.read(buffer, 0, 21);
		// End of stream right at a record start is the normal end of the file; a partial name
		// throws instead.
		if (read == -1)
			return null;
		if (read != 21)
			throw new IOException();
		System.out.println("Function: " + new String(buffer));

		String functionName = StringUtils.substringBefore(new String(buffer, 0, 21), "\0");
		//Read the channel byte
		is.read();
		int flags = is.read();
		
		// The first short counts timing entries and the fourth is a carrier divisor; the middle
		// two are only printed. A divisor of 6400 gives 256000000 / 6400 = 40000 Hz.
		short length = EndianUtils.readSwappedShort(is);
		short rLength = EndianUtils.readSwappedShort(is);
		short length2 = EndianUtils.readSwappedShort(is);
		short freq = EndianUtils.readSwappedShort(is);

		System.out.println("Length >" + length + "< rLength >" + rLength
				+ "< length2 >" + length2 + "< byte >" + flags
				+ "< frequency >" + (256000000 / freq) + "<");

		// Skips the four bytes that write fills with the repeat marker and 0, 1, 0.
		is.read(buffer, 0, 4);

		// Entries alternate on and off, so each pair uses two of the counted entries, and an odd
		// count leaves the last off time at zero. Every pair goes into the once list, including
		// pairs that write stored as repeat pairs.
		List<BurstPair> once = new ArrayList<BurstPair>();
		for (int i = 0; i < length; i++) {
			short onTiming = EndianUtils.readSwappedShort(is);
			short offTiming= 0;
			i++;
			if (i < length) {
			    offTiming = EndianUtils.readSwappedShort(is);
			}
			// File values count steps of four microseconds, so a stored 100 becomes 400.
			once.add(new BurstPair(onTiming * 4, offTiming * 4));
		}

		return new IRCommand(functionName, new RawCode(256000000.0 / (freq),
				once, null, IRTiming.TimingUnit.UNIT_MICROSECOND));
	}

	/**
	 * The model fills both the model and hand-control fields. Channels start at 1 and only their
	 * low eight bits are written.
	 */
	public void write(CodeSet cs, OutputStream os) throws IOException {
		writeString(os, cs.getBrand(), 31);
		writeString(os, cs.getModel(), 21);
		writeString(os, cs.getModel(), 21);
		os.write(0);
		os.write(0);

		int channel = 1;
		for (Iterator<IRCommand> iter = cs.getIRCommands().iterator(); iter.hasNext();) {
			writeRecord(iter.next(), os, channel++);
		}
	}

	private void writeRecord(IRCommand cmd, OutputStream os, int channel)
			throws IOException {

		// Twenty name bytes plus the next zero make the 21-byte field that readRecord reads, so a
		// stored name always ends in NUL.
		writeString(os, cmd.getName(), 20);
		os.write(0);
		os.write(channel);
		os.write(0);

		RawCode rawCode = cmd.getCode().getRawCode(false);
		List<BurstPair> once = rawCode.getOnceBurstPairs();
		List<BurstPair> repeat = rawCode.getRepeatBurstPairs();

		// Counts are in timing entries, two per pair: one once pair and two repeat pairs give 6, 2
		// and 6.
		EndianUtils.writeSwappedShort(os, (short) ((once.size() + repeat.size()) * 2));
		EndianUtils.writeSwappedShort(os, (short) (once.size() * 2));
		EndianUtils.writeSwappedShort(os, (short) ((once.size() + repeat.size()) * 2));
		// For 40000 Hz this stores 6400, which readRecord turns back into 40000.
		EndianUtils.writeSwappedShort(os,
				(short) (256000000.0 / rawCode.getFrequency()));
		os.write(repeat.isEmpty() ? 0 : 255);
		os.write(0);
		os.write(1);
		os.write(0);

		for (Iterator<BurstPair> iter = once.iterator(); iter.hasNext();) {
			BurstPair bp = iter.next();
			// The cast drops any remainder, so 401 microseconds is stored as 100.
			EndianUtils.writeSwappedShort(os, (short) (rawCode.getOnTime(bp,
					IRTiming.TimingUnit.UNIT_MICROSECOND) / 4));
			EndianUtils.writeSwappedShort(os, (short) (rawCode.getOffTime(bp,
					IRTiming.TimingUnit.UNIT_MICROSECOND) / 4));
		}

		for (Iterator<BurstPair> iter = repeat.iterator(); iter.hasNext();) {
			BurstPair bp = iter.next();
			EndianUtils.writeSwappedShort(os, (short) (rawCode.getOnTime(bp,
					IRTiming.TimingUnit.UNIT_MICROSECOND) / 4));
			EndianUtils.writeSwappedShort(os, (short) (rawCode.getOffTime(bp,
					IRTiming.TimingUnit.UNIT_MICROSECOND) / 4));
		}
	}

	/**
	 * Encodes with the platform default charset, cuts the bytes at length and pads with zeros, so
	 * "Sony" in a 31-byte field is 4 bytes followed by 27 zeros.
	 */
	private void writeString(OutputStream os, String s, int length)
			throws IOException {
		byte[] buffer = s.getBytes();
		int len = Math.min(buffer.length, length);
		os.write(buffer, 0, len);
		for (int i = len; i < length; i++)
			os.write(0);
	}

}
