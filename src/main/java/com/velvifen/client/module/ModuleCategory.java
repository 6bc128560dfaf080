package com.velvifen.client.module;

public enum ModuleCategory {
    COMBAT("Combat", "sports_kabaddi"),
    CRYSTAL("Crystal", "diamond"),
    MACE("Mace", "gavel"),
    MISC("Misc", "build"),
    MOVEMENT("Movement", "directions_run"),
    SPEAR("Spear", "navigation"),
    VISUAL("Visual", "visibility"),
    DONUT("Donut", "donut_large");

    private final String name;
    private final String iconName;

    ModuleCategory(String name, String iconName) {
        this.name = name; this.iconName = iconName;
    }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String getIconName() { return iconName; }

    @Override
    public String toString() { return name; }
}
