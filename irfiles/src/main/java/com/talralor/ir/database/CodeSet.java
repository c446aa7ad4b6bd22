package com.talralor.ir.database;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents a set of {@link IRCommand}s valid for a particular
 * {@link #getDevice() device}
 * 
 */
public class CodeSet {
  
  /**
   * Device identifying this CodeSet
   */
  private Device device;

  /**
   * Description of this CodeSet
   */
  private String description;

  /**
   * Category of this CodeSet - DTV, VCR, etc.
   */
  private String category;

  /**
   * The IRCommands in this CodeSet
   */
  private List<IRCommand> commands;

  /**
   * Creates an empty CodeSet for the given brand and model
   * 
   * @param brand
   * @param model
   */
  public CodeSet(String brand, String model) {
    // Commands start empty; description and category stay null until set.
    this.device = new Device(new Brand(brand), model);
    this.commands = new ArrayList<IRCommand>();
  }

  public void addIRCommand(IRCommand cmd) {
    this.commands.add(cmd);
  }

  public List<IRCommand> getIRCommands() {

    // Returns the live list, so changes made by callers alter this set.
    return this.commands;
  }

  /**
   * @return the brand
   */
  public String getBrand() {
    return this.device.getBrand().getBrandName();
  }

  /**
   * @param brand
   *          the brand to set
   */
  public void setBrand(String brand) {
    // Replaces the Device rather than changing it; a Device obtained earlier from getDevice keeps
    // the old brand.
    this.device = new Device(new Brand(brand), this.device.getModelName());
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   *          the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return the model
   */
  public String getModel() {
    return this.device.getModelName();
  }

  /**
   * @param model
   *          the model to set
   */
  public void setModel(String model) {
    this.device = new Device(this.device.getBrand(), model);
  }

  /**
   * @return Device
   */
  public Device getDevice() {
    return device;
  }

 /*
  * (non-Javadoc)
  * @see java.lang.Object#equals(java.lang.Object)
  */
  public boolean equals(Object obj) {
    if (obj == null) { return false; }
    if (obj == this) { return true; }
    if (obj.getClass() != getClass()) {
      return false;
    }
    CodeSet rhs = (CodeSet) obj;
    // Equality rests on the device alone, so sets with the same brand and model are equal whatever
    // their commands, description or category. IRDatabase and FileContentHandler use this to
    // detect and merge duplicates.
    return new EqualsBuilder().append(this.device, rhs.device).isEquals();
  }

 /*
  * (non-Javadoc)
  * @see java.lang.Object#hashCode()
  */
  public int hashCode() {
    // Hashes only the device, matching equals.
    return new HashCodeBuilder(7, 3). 
    append(device).
    toHashCode();
  }

  public String toString () {
    return this.device + " : " + this.commands ;
  }

  /**
   * @return the category
   */
  public String getCategory() {
    return category;
  }

  /**
   * @param category the category to set
   */
  public void setCategory(String category) {
    this.category = category;
  }

}
