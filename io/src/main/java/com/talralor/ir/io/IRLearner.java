/*
 * Implementations are opened with a configuration, startLearn waits for a code,
 * getLearnedCodeString returns it, and close releases the device.
 */
package com.talralor.ir.io;

public interface IRLearner {
	public void open(Object o);
	public void close();
	public void startLearn();
	public void abortLearn();
	public void registerFeedback();
	public String getLearnedCodeString();
}
