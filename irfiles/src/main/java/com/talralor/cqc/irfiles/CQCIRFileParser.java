/*
 * Converts IR command sets to and from an XML export format. Its root element carries blaster,
 * make, model, description and category attributes, and its Commands element holds one Cmd per
 * command with a name and a data string. parse lets a Digester build a CQCIRFile from the XML,
 * then turns each data string into a code through a factory of representation handlers, using a
 * hint chosen by blaster name. write goes the other way, picking one output handler by blaster
 * name and printing the XML by hand. The Digester, the factory and both maps are built once in the
 * constructor and shared through the singleton.
 */
package com.talralor.cqc.irfiles;

import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationFactory;
import com.talralor.ir.representations.IRCodeRepresentationHandler;
import com.talralor.ir.representations.gc.GCCQCIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.NecIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5IRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5xIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.digester.CallMethodRule;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.MyCallParamRule;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CQCIRFileParser {
    private static CQCIRFileParser instance;
    /**
     * Configured once in the constructor and reused by every parse call.
     */
    private Digester dig;
    private IRCodeRepresentationFactory factory;
    /**
     * Used only by write; a blaster name missing from this map has no handler to convert codes
     * with.
     */
    private Map<String, IRCodeRepresentationHandler> blasterRepresentationMapping;
    /**
     * Used only by parse, to turn the file's blaster name into the hint passed to the factory;
     * names missing here give a null hint.
     */
    private Map<String, String> blasterHintMapping;

    private CQCIRFileParser() {
        this.dig = new Digester();
        this.dig.addObjectCreate("ExportFile", CQCIRFile.class);
        this.dig.addSetProperties("ExportFile", new String[] { "Blaster", "Make", "Model",
                "Description", "Category" }, new String[] { "blaster", "make", "model",
                "description", "category" });
        // A LinkedHashMap keeps commands in document order; a repeated CmdName replaces the
        // earlier data but keeps the first position.
        this.dig.addObjectCreate("ExportFile/Commands", LinkedHashMap.class);
        // Each Cmd element calls put on the map at the top of the stack, using the two parameters
        // supplied by the rules that follow.
        this.dig.addRule("ExportFile/Commands/Cmd", new CallMethodRule(0, "put", 2));
        this.dig.addRule("ExportFile/Commands/Cmd", new MyCallParamRule(0, "CmdName"));
        this.dig.addRule("ExportFile/Commands/Cmd", new MyCallParamRule(1, "Data"));

        // When Commands closes, the filled map is handed to the CQCIRFile beneath it through
        // setCommands.
        this.dig.addSetNext("ExportFile/Commands", "setCommands");
        // Namespace awareness lets the rules match prefixed names such as CQCIR:Make, which write
        // emits, by their local names.
        this.dig.setNamespaceAware(true);
        // Every external entity or DTD reference resolves to empty text, so parsing never loads
        // anything from outside the document.
        this.dig.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        this.blasterHintMapping = new HashMap<String, String>();
        // The value is the hint string the factory receives for this blaster; USB-UIRT files are
        // read with the Pronto hint.
        this.blasterHintMapping.put("GlobalCache", "GlobalCach\u00e9");
        this.blasterHintMapping.put("R2DI", "R2DI");
        this.blasterHintMapping.put("USB-UIRT", "Pronto");

        this.factory = new IRCodeRepresentationFactory();
        // Every handler registered here is a candidate when parse asks the factory to interpret a
        // data string.
        new RC5IRCodeRepresentationHandler().registerWithFactory(this.factory);
        new RC5xIRCodeRepresentationHandler().registerWithFactory(this.factory);
        new RawIRCodeRepresentationHandler().registerWithFactory(this.factory);
        new NecIRCodeRepresentationHandler().registerWithFactory(this.factory);
        new GCCQCIRCodeRepresentationHandler().registerWithFactory(this.factory);

        this.blasterRepresentationMapping = new HashMap<String, IRCodeRepresentationHandler>();
        this.blasterRepresentationMapping.put("GlobalCache",
                new GCCQCIRCodeRepresentationHandler());
        this.blasterRepresentationMapping.put("USB-UIRT",
                new RawIRCodeRepresentationHandler());
    }

    public static synchronized CQCIRFileParser getInstance() {
        if (instance == null) {
            instance = new CQCIRFileParser();
        }
        return instance;
    }

    public CodeSet parse(Reader r) throws InvalidIRCodeException,
            FileNotFoundException, IOException, SAXException {
        // The Digester returns the root object created for ExportFile, with its attributes and
        // command map already set.
        CQCIRFile irFile = (CQCIRFile) this.dig.parse(r);
        Iterator<Map.Entry<String, String>> iter = irFile.getCommands().entrySet().iterator();
        CodeSet cs = new CodeSet(irFile.getMake(), irFile.getModel());
        cs.setDescription(irFile.getDescription());
        cs.setCategory(irFile.getCategory());
        while (iter.hasNext()) {
            Map.Entry<String, String> e = iter.next();
            // The code of the representation the factory returns becomes the command's code.
            IRCommand irc = new IRCommand(e.getKey(), this.factory
                    .getRepresentationFromString(e.getValue(),
                            this.blasterHintMapping.get(irFile.getBlaster())).getCode());
            cs.addIRCommand(irc);
        }

        return cs;
    }

    public void write(PrintWriter pw, CodeSet cs, String blaster)
            throws SecurityException, NoSuchMethodException, IllegalArgumentException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        IRCodeRepresentationHandler representationHandler = this.blasterRepresentationMapping
                .get(blaster);

        pw.println("<?xml version='1.0' encoding='UTF-8'?>");
        // Attribute values are single-quoted, which is why escape also encodes apostrophes.
        pw.println("<CQCIR:ExportFile CQCIR:Blaster='" + escape(blaster) + "'");
        pw.println("                  CQCIR:Make='" + escape(cs.getBrand()) + "'");
        pw.println("                  CQCIR:Model='" + escape(cs.getModel()) + "'");
        pw.println("                  CQCIR:Description='" + escape(cs.getDescription()) + "'");
        pw.println("                  CQCIR:Category='" + escape(cs.getCategory()) + "'");
        pw
                .println("                  xmlns:CQCIR='http://www.charmedquark.com/IRExport'>");
        Iterator<IRCommand> iter = cs.getIRCommands().iterator();
        pw.println("  <CQCIR:Commands>");

        while (iter.hasNext()) {
            IRCommand c = iter.next();
            // A command that cannot be converted has its stack trace printed, and the loop moves
            // on to the next command without opening its element.
            try {
                IRCodeRepresentation representation = representationHandler
                        .getRepresentationFromCode(c.getCode().getRawCode(false));
                pw.println("      <CQCIR:Cmd CQCIR:CmdName='" + escape(c.getName()) + "'");
                // The data string is written exactly as the handler produces it.
                pw.println("                 CQCIR:Data='"
                        + representation.getStringRepresentation() + "'/>");
            } catch (InvalidIRCodeException e) {
                e.printStackTrace();
            }
        }
        pw.println("  </CQCIR:Commands>");
        pw.println("</CQCIR:ExportFile>");
    }

    // Escapes text for use inside a quoted XML attribute value; null passes through
    private static String escape(String s) {
        if (s == null) {
            return null;
        }
        // The ampersand is replaced first so that the ampersands of the entities added after it
        // are not encoded again; "A<B" becomes "A&lt;B".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }
}
