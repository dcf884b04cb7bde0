package com.rentavan.melo.thirds.nim.api.model.session;

import com.rentavan.melo.thirds.nim.business.session.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

/** How a kind of chat looks and what its input offers: extra actions and the background. */
public class SessionCustomization {
    public List<BaseAction> actions = new ArrayList<>();
    /** The background picture (a uri; null: none) and colour (0: none). */
    public String backgroundUri;
    public int backgroundColor;
}
