/*
 * Reads Pronto CCF files through the tonto CCF library and turns the IR codes found on their
 * buttons into strings or CodeSets. A single instance, created on first use, holds a
 * representation factory with RC5, RC5x, raw and NEC handlers registered. parse and parseAll pass
 * each type 1 action's code string to that factory and keep only the codes it gives a
 * representation for. Each public method loads the file itself and walks devices, then panels,
 * then each panel's direct children, reading only the children that are buttons. getAllCodes skips
 * the factory and returns the code strings unchanged.
 */
package com.talralor.pronto.irfiles;

import com.neuron.app.tonto.ActionIRCode;
import com.neuron.app.tonto.CCF;
import com.neuron.app.tonto.CCFAction;
import com.neuron.app.tonto.CCFButton;
import com.neuron.app.tonto.CCFChild;
import com.neuron.app.tonto.CCFDevice;
import com.neuron.app.tonto.CCFPanel;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationFactory;
import com.talralor.ir.representations.pronto.NecIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5IRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5xIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * This Class is the bridge for the Pronto CCF layer.
 * It parses files which follow the Pronto CCF format.
 * This Class is only available via its getInstance() method  
 */
public class CCFFileParser{
  private IRCodeRepresentationFactory factory;
  private static CCFFileParser instance;
  /**
   * the constructor is private .. to make sure only one instance is created
   */
  private CCFFileParser() {
    // The factory is filled once here and reused by every parse and parseAll call on the shared
    // instance.
    this.factory = new IRCodeRepresentationFactory();
    new RC5IRCodeRepresentationHandler().registerWithFactory(factory);
    new RC5xIRCodeRepresentationHandler().registerWithFactory(factory);
    new RawIRCodeRepresentationHandler().registerWithFactory(factory);    
    new NecIRCodeRepresentationHandler().registerWithFactory(factory);     
  }
  /**
   * Creates the instance on the first call; later calls return that same object and its factory.
   */
  public static CCFFileParser getInstance() {
    if (instance == null) {
      instance = new CCFFileParser();
    }
    return instance;
  }  
  /**
   * Returns the raw code string of every IR action across all devices and panels in file order,
   * keeping duplicates and doing no check against the factory.
   */
  public List<String> getAllCodes(String fileName)throws InvalidIRCodeException, 
      FileNotFoundException, IOException, SAXException {
    List<String> allCodes = new ArrayList<String>();
    CCF ccfFile = new CCF();
    ccfFile.load(fileName);
    CCFDevice dev = ccfFile.getFirstDevice();
    // Devices and panels form chains that end in null, so each loop moves on with getNextDevice or
    // getNextPanel.
    while (dev != null) {
      CCFPanel p = dev.getFirstPanel();
      while (p != null) {
        CCFChild[] children = p.getChildren();
        for (int i=0; i<children.length;i++) {
          // Only a panel's direct children are examined, and a frame child adds nothing, so
          // buttons held inside frames are not read.
          if (children[i].isButton()) {
            CCFButton b = children[i].getButton();
            CCFAction[] actions = b.getActions();           
            if (actions != null) {
              for (int k=0; k<actions.length;k++) {
                // action type 1 is an IR code
                if (actions[k].getActionType() == 1) {
                  // A type 1 action that is not an ActionIRCode fails here with
                  // ClassCastException.
                  allCodes.add(((ActionIRCode)actions[k]).getIRCode().getCode());
                }
              }
            }
          } else {
            //In case of a com.neuron.app.tonto.CCFFrame
            if (children[i].isFrame()) {
            }
          }
        }
        p = p.getNextPanel();
      }
      dev = dev.getNextDevice();
    }
    return allCodes;
    
  }  
  /**
   * Builds one CodeSet per device, with the file name (without its directory) as brand and the
   * device name as model. For example, a/b/remote.ccf with devices TV and DVD gives two CodeSets
   * with brand remote.ccf. A device whose codes are all unrecognized still adds an empty CodeSet.
   */
  public List<CodeSet> parseAll(String fileName) throws InvalidIRCodeException, 
  FileNotFoundException, IOException, SAXException {
      List<CodeSet> allCodes = new ArrayList<CodeSet>();
      CCF ccfFile = new CCF();
      ccfFile.load(fileName);
      // These prints only write to standard output and do not change the result.
      System.out.println(ccfFile.getFirstHomeDevice());
      System.out.println(ccfFile.getFirstMacroDevice());
      System.out.println(ccfFile.getFirstDevice());
      CCFDevice dev = ccfFile.getFirstDevice();
      // A file without devices gives an empty list.
      if (dev != null)
        System.out.println(dev.getFirstPanel());
      while (dev != null) {
        CCFPanel p = dev.getFirstPanel();
        // The CodeSet is created before the panels are walked, so codes from every panel of this
        // device go into it.
        CodeSet cs = new CodeSet(new File(fileName).getName(), dev.getName());
        while (p != null) {
          CCFChild[] children = p.getChildren();
          for (int i=0; i<children.length;i++) {
            if (children[i].isButton()) {
              CCFButton b = children[i].getButton();
              CCFAction[] actions = b.getActions();          
              if (actions != null) {
                for (int k=0; k<actions.length;k++) {
                  if (actions[k].getActionType() == 1) {
                    // A null result means the factory gave no representation; that code is printed
                    // and left out instead of stopping the parse.
                    IRCodeRepresentation representation = this.factory.getRepresentationFromString(
                        ((ActionIRCode)actions[k]).getIRCode().getCode());
                    if (representation != null) {
                      // The command takes the button's name, so two buttons with the same name in
                      // one device give two commands with that name.
                      cs.addIRCommand(new IRCommand(b.getName(),representation.getCode()));                      
                    } else {
                      System.out.println("Unknown code "+ ((ActionIRCode)actions[k]).getIRCode().getCode());
                    }
                  }
                }
              }
            } else {
              //In case of a com.neuron.app.tonto.CCFFrame
              if (children[i].isFrame()) {
              }
            }
          }
          p = p.getNextPanel();
        }          
        allCodes.add(cs);
        dev = dev.getNextDevice();
      }
      return allCodes;
  }
  
  
  /**
   * Reads only the first panel of the first device and returns one CodeSet whose model is that
   * panel's name, not the device's. The file must hold at least one device with a panel, because
   * dev and p are used without a null check.
   */
  public CodeSet parse(String fileName)throws InvalidIRCodeException, FileNotFoundException, IOException, SAXException {
    CCF ccfFile = new CCF();
    ccfFile.load(fileName);
    System.out.println(ccfFile.getFirstHomeDevice());
    System.out.println(ccfFile.getFirstMacroDevice());
    System.out.println(ccfFile.getFirstDevice());
    CCFDevice dev = ccfFile.getFirstDevice();
    System.out.println(dev.getFirstPanel());
    CCFPanel p = dev.getFirstPanel();
    CodeSet cs = new CodeSet(new File(fileName).getName(), p.getName());
    CCFChild[] children = p.getChildren();
    for (int i=0; i<children.length;i++) {
      if (children[i].isButton()) {
        CCFButton b = children[i].getButton();
        CCFAction[] actions = b.getActions();
        if (actions != null) {
          for (int k=0; k<actions.length;k++) {
            if (actions[k].getActionType() == 1) {
              IRCodeRepresentation representation = this.factory.getRepresentationFromString(
                  ((ActionIRCode)actions[k]).getIRCode().getCode());
              if (representation != null) {
                cs.addIRCommand(new IRCommand(b.getName(),representation.getCode()));
              } else {
                System.out.println("Unknown code "+ ((ActionIRCode)actions[k]).getIRCode().getCode());
              }
            }
          }
        }
      } else {
        //In case of a com.neuron.app.tonto.CCFFrame
        if (children[i].isFrame()) {
        }
      }
    }
    // The remaining devices are only printed; none of their codes reach the result.
    while ((dev = dev.getNextDevice()) != null) {
      System.out.println("Next device: " + dev);
    }
    return cs;
  }
}
