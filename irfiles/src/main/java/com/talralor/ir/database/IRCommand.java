package com.talralor.ir.database;

import com.talralor.ir.codes.IRCode;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A named IR code of a {@link CodeSet}, with the code text it was read from and a comment on it.
 */
public class IRCommand {

  private String name;

  private IRCode code;

  private String originalCodeString;

  private String comment;

  /**
   * @param name
   * @param code
   */
  public IRCommand(String name, IRCode code) {
    this.name = name;
    this.code = code;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the code
   */
  public IRCode getCode() {
    return code;
  }

  /**
   * @return the code text the command was read from
   */
  public String getOriginalCodeString() {
    return originalCodeString;
  }

  /**
   * @param originalCodeString the code text the command was read from
   */
  public void setOriginalCodeString(String originalCodeString) {
    this.originalCodeString = originalCodeString;
  }

  /**
   * @return the comment
   */
  public String getComment() {
    return comment;
  }

  /**
   * @param comment the comment to set
   */
  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Commands with the same name and code text are equal.
   */
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    IRCommand rhs = (IRCommand) obj;
    return new EqualsBuilder().append(this.name, rhs.name).append(this.originalCodeString, rhs.originalCodeString).isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(13, 3).append(name).append(originalCodeString).toHashCode();
  }

  public String toString() {
    return this.name;
  }

}
