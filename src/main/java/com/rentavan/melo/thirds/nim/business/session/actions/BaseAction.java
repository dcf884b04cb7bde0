package com.rentavan.melo.thirds.nim.business.session.actions;

import session.SessionContext;

/** An action of the chat's input (a picture, a call...): its title, and what a tap does. */
public abstract class BaseAction {
    private final int titleId;
    private SessionContext container;

    protected BaseAction(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(SessionContext container) {
        this.container = container;
    }

    public SessionContext getContainer() {
        return container;
    }

    public abstract void onClick();
}
