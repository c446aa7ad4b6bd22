package com.talralor.ir.database;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the entire database in a local CodeSet collection.
 * 
 */
public class IRDatabase {
  
  /**
   * The name of the this IRDatabase
   */
  private String name;
  
  /**
   * The description of the IRDatabase
   */
  private String description;

  /**
   * Holds no two equal CodeSets as long as it is filled through addCodeSet.
   */
  private List<CodeSet> codeSets;
  
  /**
   * @param name
   */
  public IRDatabase(String name) {
    // The description stays null.
    this(name, null);
  }
  /**
   * @param name
   * @param description
   */
  public IRDatabase(String name, String description) {
    this.name = name;
    this.description = description;
    this.codeSets = new ArrayList<CodeSet>();
  }
  public void addCodeSet (CodeSet codeSet) throws DuplicateEntryException {
    // Duplicates are found through CodeSet.equals, meaning the same brand and model; the check
    // scans the whole list.
    if (this.codeSets.contains(codeSet)){
      throw new DuplicateEntryException("A CodeSet with the same brand and model is already present in the database");
    }
    this.codeSets.add(codeSet);
  }
  public List<CodeSet> getCodeSets () {
    // Returns the live list; adding to it directly skips the duplicate check.
    return this.codeSets;
  }
  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }
  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }
 
}
