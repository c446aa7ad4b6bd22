package com.talralor.cqc.irfiles;

import java.util.Map;

/**
 * The content of an IR export file, filled by the Digester rules of CQCIRFileParser: the root
 * element's attributes and the commands, name to code text, in file order.
 */
public class CQCIRFile {
    private String blaster;
    private String make;
    private String model;
    private String description;
    private String category;
    private Map<String, String> commands;

    public String getBlaster() {
        return blaster;
    }

    public void setBlaster(String blaster) {
        this.blaster = blaster;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Map<String, String> getCommands() {
        return commands;
    }

    public void setCommands(Map<String, String> commands) {
        this.commands = commands;
    }
}
