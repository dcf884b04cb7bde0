package com.zenroro.club.sv.protocols;

/** The default settings that AppconfigBean holds (no fields: see FieldlessStruct). */
public class ConfigItem extends FieldlessStruct {
    public ConfigItem() {
    }

    public ConfigItem(ConfigItem other) {
    }
}
