/*
 * Carries four strings with plain getters and setters; nothing is checked or derived, so each
 * stays null until it is set.
 */
package com.common.other.activity.start;

/** A link's target, handed from the splash to the home screen. */
public class SchemeData {

    /**
     * Accessor names keep the fields' underscores (getIntent_uri), so renaming a field means
     * renaming its getter and setter alike.
     */
    private String type;
    private String params;
    private String intent_uri;
    private String redirect_uri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getIntent_uri() {
        return intent_uri;
    }

    public void setIntent_uri(String intent_uri) {
        this.intent_uri = intent_uri;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
