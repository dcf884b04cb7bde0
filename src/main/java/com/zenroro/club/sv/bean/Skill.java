package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.my.adapter.ChoiceAdapter;
import com.zenroro.club.sv.my.adapter.FeaturesAdapter;

/** A skill the server offers (/u/skill/cfg): its id and name; shown as a feature and chosen in a list. */
public class Skill implements FeaturesAdapter.Feature, ChoiceAdapter.SelectableItem {
    private String id;
    private String name;
    /** Marked on the device only. */
    private transient boolean select;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }
}
