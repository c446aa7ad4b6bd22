/*
 * Reads a Pronto XML file in one SAX pass, collecting numbered text strings and IR codes, then in
 * endDocument joins them into IRCommands, Brands, Devices and CodeSets. startElement and
 * endElement keep flags for the current element nesting, and characters gathers text into string
 * and code buffers. Code text is turned into an IRCode by a factory shared by all instances.
 * Results go into static lists that startDocument replaces, so the getters return those of the
 * most recently started document. setFactory must be called before parsing any document with Code
 * elements, or characters throws NullPointerException on the null factory.
 */
package com.talralor.pronto.irfiles;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.database.Brand;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.Device;
import com.talralor.ir.database.IRCommand;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to parse XML Files which use the Pronto format.
 */
public class FileContentHandler extends DefaultHandler {

  /**
   * Shared by all instances and set through setFactory.
   */
  private static IRCodeRepresentationFactory factory;

  private boolean inSTRING;

  private boolean inValue;
  private boolean inACTION;

  private boolean inIRCODE;

  private boolean inBASICIRCODE;

  private boolean inMYDBCODE;

  private boolean inCode;

  private Integer id;

  private IRCode code;

  /**
   * Text of each STRING element by its id; other elements refer to these ids for command names,
   * brands, models, categories and functions.
   */
  private Map<Integer, String> hmStrings = new HashMap<Integer, String>();

  /**
   * Keyed by the id of the Name element that closes a basic code; a TreeMap, so endDocument
   * creates commands in ascending id order.
   */
  private Map<Integer, IRCode> hmCodes = new TreeMap<Integer, IRCode>();

  /**
   * Hold the raw code text and the comment under the same ids as hmCodes.
   */
  private Map<Integer, String> hmStringCodes = new HashMap<Integer, String>();

  private Map<Integer, String> hmCommentCodes = new HashMap<Integer, String>();

  /**
   * One entry per MYDBCODE block, turned into CodeSets in endDocument.
   */
  private List<MyDBElement> myDBElements = new ArrayList<MyDBElement>();

  private int codeId;

  /**
   * Text of the current Code element, reset to the empty string at each Code start.
   */
  private String iRCode;

  private MyDBElement myDBElement;

  /**
   * Set at any PROTECTED start and cleared only when a MYDBCODE inside an IRCODE ends, so it can
   * stay set across later basic codes.
   */
  private boolean inPROTECTED;

  private String comment;

  /**
   * All instances share these static result lists, and each document start replaces them instead
   * of clearing them.
   */
  private static List<IRCommand> iRCommands = new ArrayList<IRCommand>();

  private static List<Brand> brands;

  private static List<Device> devices;

  private static List<CodeSet> codeSets;
  
  
  /**
   * @param factory the factory to set
   */
  public static void setFactory(IRCodeRepresentationFactory factory) {
    FileContentHandler.factory = factory;
  }

  /**
   * Only the static result lists are renewed; if the same handler parses again, the instance maps
   * and lists keep what the earlier document put in them.
   */
  public void startDocument() throws SAXException {
    iRCommands = new ArrayList<IRCommand>();
    brands = new ArrayList<Brand>();
    devices = new ArrayList<Device>();
    codeSets = new ArrayList<CodeSet>();
  }

  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    if (qName.equals("STRING")) {
      this.inSTRING = true;
      // A STRING element without an id attribute makes parseInt throw NumberFormatException.
      this.id = Integer.parseInt(attributes.getValue("id"));
    }
    if (qName.equals("Value")) {
      if (inSTRING) {
        this.inValue = true;
        // Removing the stored text first lets a new Value replace an earlier one for the same id,
        // since characters appends to whatever is stored.
        hmStrings.remove(id);
      }
    }
    if (qName.equals("ACTION")) {
      this.inACTION = true;
    }
    if (qName.equals("IRCODE")) {
      if (inACTION) {
        this.inIRCODE = true;
      }
    }
    if (qName.equals("BASICIRCODE")) {
      if (inIRCODE) {
        this.inBASICIRCODE = true;
        // Clears the code, its text and comment left by the previous code block.
        this.comment = null;
        this.code = null;
        this.iRCode = null;
      }
    }
    if (qName.equals("MYDBCODE")) {
      if (inIRCODE) {
        this.inMYDBCODE = true;
        // Each MYDBCODE gets its own element, filled by its Function, Brand, Device and Model
        // children and stored when the block ends.
        this.myDBElement = new MyDBElement();
        this.comment = null;
        this.code = null;
        this.iRCode = null;
      }
    }
    if (qName.equals("Code")) {
      if (inBASICIRCODE || inMYDBCODE) {
        this.inCode = true;
        this.iRCode = "";
      }
    }
    if (qName.equals("Name")) {
      if (inBASICIRCODE) {
        // The Name acts as the end of a basic code: the code, text and comment gathered so far are
        // stored under the Name's id. The Code element must therefore come before the Name for its
        // value to be kept.
        codeId = Integer.parseInt(attributes.getValue("id"));
        this.hmCodes.put(this.codeId, this.code);
        this.hmStringCodes.put(this.codeId, this.iRCode);
        this.hmCommentCodes.put(this.codeId, this.comment);
      }
    }
    if (qName.equals("PROTECTED")) {
      this.inPROTECTED = true;
    }
    if (qName.equals("Function")) {
      if (inMYDBCODE) {
        // As with Name, Function copies the code parsed before it, so Code must precede Function
        // within the block.
        int functionId = Integer.parseInt(attributes.getValue("id"));
        myDBElement.setFunction(functionId);
        myDBElement.setCode(this.code);
        myDBElement.setCodeString(this.iRCode);
        myDBElement.setCodeComment(this.comment);
      }
    }
    if (qName.equals("Brand")) {
      if (inMYDBCODE) {
        // Brand, Device and Model store string ids; a block missing one leaves it at 0, and
        // endDocument then looks up string 0.
        int brandId = Integer.parseInt(attributes.getValue("id"));
        myDBElement.setBrand(brandId);
      }
    }
    if (qName.equals("Device")) {
      if (inMYDBCODE) {
        int deviceId = Integer.parseInt(attributes.getValue("id"));
        myDBElement.setDevice(deviceId);
      }
    }
    if (qName.equals("Model")) {
      if (inMYDBCODE) {
        int modelId = Integer.parseInt(attributes.getValue("id"));
        myDBElement.setModel(modelId);
      }
    }    
  }

  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    if (qName.equals("STRING")) {
      this.inSTRING = false;
    }
    if (qName.equals("Value")) {
      this.inValue = false;
    }
    if (qName.equals("ACTION")) {
      this.inACTION = false;
    }
    if (qName.equals("IRCODE")) {
      if (inACTION) {
        this.inIRCODE = false;
      }
    }
    if (qName.equals("BASICIRCODE")) {
      if (inIRCODE) {
        this.inBASICIRCODE = false;
      }
    }
    if (qName.equals("MYDBCODE")) {
      if (inIRCODE) {
        // The element is stored only while the IRCODE flag is set; a MYDBCODE closed outside an
        // IRCODE is not stored.
        this.myDBElements.add(myDBElement);
        this.inMYDBCODE = false;
        this.inPROTECTED = false;
      }
    }
    if (qName.equals("Code")) {
      if (inBASICIRCODE || inMYDBCODE) {
        this.inCode = false;
      }
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (inSTRING) {
      if (inValue) {
        // The text may arrive in several characters calls, which are joined.
        String text = hmStrings.get(id);
        hmStrings.put(id, (text == null ? "" : text) + new String(ch, start, length));
      }
    }
    if (inCode) {
      // The text may arrive in several characters calls; it is joined and parsed again each time.
      this.iRCode += new String(ch, start, length);
      // The whole text so far is parsed again. On success code is set and comment cleared; on
      // failure comment is set and code keeps the value from an earlier chunk.
      IRCodeRepresentation codeRepresentation = factory
          .getRepresentationFromString(iRCode);
      if (codeRepresentation != null) {
        code = codeRepresentation.getCode();
        comment = null;
      } else if (inPROTECTED) {
        comment = "can't work with protected codes ";
      } else
        comment = "code representation is null ";
    }

  }

  public void endDocument() throws SAXException {
    // Each command name joins the string of the Name id with the string of the next id. Name id 12
    // gives strings 12 and 13 joined by " : ", and a missing string appears as null, as in "Power
    // : null".
    for (Map.Entry<Integer, IRCode> code : hmCodes.entrySet()) {
      IRCommand command = new IRCommand(hmStrings.get(code.getKey()) + " : "
          + hmStrings.get(code.getKey() + 1), code.getValue());
      command.setOriginalCodeString(hmStringCodes.get(code.getKey()));
      command.setComment(hmCommentCodes.get(code.getKey()));
      iRCommands.add(command);
    }

    // Each MYDBCODE becomes a one-command CodeSet whose brand, model and category come from the
    // strings its ids point to.
    for (MyDBElement mdb : myDBElements) {
      Brand b = new Brand(hmStrings.get(mdb.getBrand()));
      Device d = new Device(b, hmStrings.get(mdb.getModel()));
      CodeSet cs = new CodeSet(b.getBrandName(), d.getModelName());
      cs.setCategory(hmStrings.get(mdb.getDevice()));
      IRCommand command = new IRCommand(hmStrings.get(mdb.getFunction()), mdb
          .getCode());
      command.setOriginalCodeString(mdb.getCodeString());
      command.setComment(mdb.getCodeComment());
      cs.addIRCommand(command);
      // Brands and devices are each listed once, by their equals.
      if (!brands.contains(b)) {
        brands.add(b);
      }
      if (!devices.contains(d)) {
        devices.add(d);
      }
      // When an equal CodeSet is already listed, its single command is added to each equal set
      // that does not yet hold it. Because of this, the commands of blocks with equal Devices
      // collect in the set listed first.
      if (codeSets.contains(cs)) {
        Iterator<CodeSet> iter = codeSets.iterator();
        while (iter.hasNext()) {
          CodeSet cs1 = iter.next();
          if (cs1.equals(cs) && !cs1.getIRCommands().contains(cs.getIRCommands().get(0))) {
            cs1.addIRCommand(cs.getIRCommands().get(0));
          }
        }
      } else {
        codeSets.add(cs);
      }
    }

  }

  /**
   * @return the iRCommands
   */
  public static List<IRCommand> getIRCommands() {
    // Returns the static list itself, so callers see the stored results and any change they make
    // to them.
    return iRCommands;
  }

  /**
   * @return the brands
   */
  public static List<Brand> getBrands() {
    return brands;
  }

  /**
   * @return the devices
   */
  public static List<Device> getDevices() {
    return devices;
  }

  /**
   * @return the codeSets
   */
  public static List<CodeSet> getCodeSets() {
    return codeSets;
  }

  /**
   * Holds what one MYDBCODE block gave: its parsed code, raw text and comment, and the string ids
   * of its brand, category (read from Device), model and function.
   */
  private class MyDBElement {

    private IRCode code;

    private String codeString;

    private String codeComment;

    private int brand;

    private int device;

    private int model;

    private int function;

    public MyDBElement() {
    }

    /**
     * @return the code
     */
    public IRCode getCode() {
      return code;
    }

    /**
     * @param code
     *          the code to set
     */
    public void setCode(IRCode code) {
      this.code = code;
    }

    /**
     * @return the codeString
     */
    public String getCodeString() {
      return codeString;
    }

    /**
     * @param codeString
     *          the codeString to set
     */
    public void setCodeString(String codeString) {
      this.codeString = codeString;
    }

    /**
     * @return the codeComment
     */
    public String getCodeComment() {
      return codeComment;
    }

    /**
     * @param codeComment
     *          the codeComment to set
     */
    public void setCodeComment(String codeComment) {
      this.codeComment = codeComment;
    }

    /**
     * @return the brand
     */
    public int getBrand() {
      return brand;
    }

    /**
     * @param brand
     *          the brand to set
     */
    public void setBrand(int brand) {
      this.brand = brand;
    }

    /**
     * @return the device
     */
    public int getDevice() {
      return device;
    }

    /**
     * @param device
     *          the device to set
     */
    public void setDevice(int device) {
      this.device = device;
    }

    /**
     * @return the model
     */
    public int getModel() {
      return model;
    }

    /**
     * @param model
     *          the model to set
     */
    public void setModel(int model) {
      this.model = model;
    }

    /**
     * @return the function
     */
    public int getFunction() {
      return function;
    }

    /**
     * @param function
     *          the function to set
     */
    public void setFunction(int function) {
      this.function = function;
    }
  }
}
