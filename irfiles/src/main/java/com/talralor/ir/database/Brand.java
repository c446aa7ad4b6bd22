package com.talralor.ir.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The brand of a {@link Device}, identified by its name.
 */
public class Brand {

  private String brandName;

  /**
   * @param brandName
   */
  public Brand(String brandName) {
    this.brandName = brandName;
  }

  /**
   * @return the brand name
   */
  public String getBrandName() {
    return brandName;
  }

  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    return new EqualsBuilder().append(this.brandName, ((Brand) obj).brandName).isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(5, 3).append(brandName).toHashCode();
  }

  public String toString() {
    return this.brandName;
  }

}
