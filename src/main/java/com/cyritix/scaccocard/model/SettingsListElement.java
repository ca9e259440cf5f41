package com.cyritix.scaccocard.model;

/**
 * One row of the settings list. The icon resource id also tells SettingsAdapter which screen the
 * row opens.
 */
public class SettingsListElement {

    private int icon;
    private String title;
    private String subtitle;

    public SettingsListElement(int icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
