/*
 * The model of one row of the area list. The four texts are fixed once the row is constructed,
 * while firstInSection and selected can change. SectionHeaderDecoration reads firstInSection to
 * decide which rows get a header band.
 */
package com.zenroro.club.sv.base.ui.view.areacode;

/** One area of the area list: its name, dialling code, region code and the index letter it is listed under. */
public class AreaCodeItem {
    private final String name;
    private final String dialCode;
    private final String code;
    private final String section;
    /**
     * True only for the first row under its index letter. Nothing here works this out, so the
     * list's code has to set it again whenever the row order changes.
     */
    private boolean firstInSection;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public AreaCodeItem(String name, String dialCode, String code, String section) {
        // A row built this way is not first in its section.
        this(name, dialCode, code, section, false);
    }

    public AreaCodeItem(String name, String dialCode, String code, String section, boolean firstInSection) {
        this.name = name;
        this.dialCode = dialCode;
        this.code = code;
        this.section = section;
        this.firstInSection = firstInSection;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getCode() {
        return code;
    }

    public String getSection() {
        return section;
    }

    public boolean isFirstInSection() {
        return firstInSection;
    }

    public void setFirstInSection(boolean firstInSection) {
        this.firstInSection = firstInSection;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
