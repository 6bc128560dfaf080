/*
 * A free-text String setting that ClickGUI edits one character at a time.
 */
package com.velvifen.client.module.setting;

/**
 * Free text.
 */
public class StringSetting extends Setting<String> {
    public StringSetting(String name, String value) {
        super(name, value);
    }
}
