/*
 * Tests GCIRLearner over a pseudo-terminal pair from socat: the learner opens one end and the test
 * writes GC-IRL lines into the other. startLearn blocks until a line arrives or the learn is
 * aborted, so it runs on its own thread. The code string is read afterwards with
 * getLearnedCodeString.
 */
package com.talralor.ir.io.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talralor.preferences.SerialConfig;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GCIRLearnerTest {

	private Process socat;
	private GCIRLearner learner = new GCIRLearner();
	private final File learnerEnd = new File("target/gcirl");
	private final File otherEnd = new File("target/gcirl-other");

	@Before
	public void openLearnerOnAPtyPair() throws Exception {
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + learnerEnd.getAbsolutePath(),
				"pty,raw,echo=0,link=" + otherEnd.getAbsolutePath()).start();
		// Waits up to 50 times 100 ms for socat to make both links before opening the port.
		for (int i = 0; i < 50 && !(learnerEnd.exists() && otherEnd.exists()); i++)
			Thread.sleep(100);
		learner.open(new SerialConfig() {
			public String getSerialPort() {
				return learnerEnd.getAbsolutePath();
			}
		});
	}

	@After
	public void close() throws Exception {
		learner.close();
		socat.destroy();
		socat.waitFor();
	}

	private Thread learnInBackground() {
		Thread learning = new Thread() {
			public void run() {
				learner.startLearn();
			}
		};
		learning.start();
		return learning;
	}

	@Test
	public void learnsOneLine() throws Exception {
		Thread learning = learnInBackground();
		// Gives startLearn time to be waiting before data is written.
		Thread.sleep(300);
		FileWriter w = new FileWriter(otherEnd);
		w.write("GC-IRL,38000,10,20,30,40A\r\nGC-IRL,1\r\n");
		w.close();
		learning.join(5000);
		assertFalse(learning.isAlive());
		// Only the first line is kept, without its line ending.
		assertEquals("GC-IRL,38000,10,20,30,40A", learner.getLearnedCodeString());
	}

	@Test
	public void closeReleasesThePortAndAMissingPortLearnsNothing() throws Exception {
		learner.close();
		learner = new GCIRLearner();
		learner.open(new SerialConfig() {
			public String getSerialPort() {
				return learnerEnd.getAbsolutePath();
			}
		});
		// Learning again on the reopened port shows that close let go of it.
		learnsOneLine();
		GCIRLearner missing = new GCIRLearner();
		missing.open(new SerialConfig() {
			public String getSerialPort() {
				return "target/no-such-port";
			}
		});
		missing.startLearn();
		// On a port that does not exist startLearn returns and leaves the string null.
		assertNull(missing.getLearnedCodeString());
	}

	@Test
	public void abortEndsALearnThatIsWaiting() throws Exception {
		Thread learning = learnInBackground();
		Thread.sleep(300);
		// Called from this thread while the learn thread is blocked.
		learner.abortLearn();
		learning.join(3000);
		assertFalse(learning.isAlive());
		assertNull(learner.getLearnedCodeString());
	}

}
