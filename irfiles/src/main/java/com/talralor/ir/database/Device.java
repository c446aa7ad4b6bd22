package com.talralor.ir.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A device model of a {@link Brand}; brand and model name identify it.
 */
public class Device {

  private Brand brand;

  private String modelName;

  /**
   * @param brand
   * @param modelName
   */
  public Device(Brand brand, String modelName) {
    this.brand = brand;
    this.modelName = modelName;
  }

  /**
   * @return the brand
   */
  public Brand getBrand() {
    return brand;
  }

  /**
   * @return the model name
   */
  public String getModelName() {
    return modelName;
  }

  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    Device rhs = (Device) obj;
    return new EqualsBuilder().append(this.brand, rhs.brand).append(this.modelName, rhs.modelName).isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(11, 3).append(brand).append(modelName).toHashCode();
  }

  public String toString() {
    return this.brand + " " + this.modelName;
  }

}
