package com.talralor.ir.database;

/**
 * Thrown when an entry equal to one already present is added.
 */
public class DuplicateEntryException extends Exception {

  private static final long serialVersionUID = 1L;

  public DuplicateEntryException(String message) {
    super(message);
  }

}
