/*
 * Mutable pair of Strings, one holding markup and one holding stylesheet text.
 */
package com.cyritix.scaccocard.model;

public class Privacy {

    private String html;
    private String css;

    public Privacy() {
    }

    public Privacy(String privacyHtml, String css) {
        this.html = privacyHtml;
        this.css = css;
    }

    /**
     * The accessors are named PrivacyHtml but use the field html, so the bean property is
     * privacyHtml.
     */
    public String getPrivacyHtml() {
        return html;
    }

    public void setPrivacyHtml(String privacyHtml) {
        this.html = privacyHtml;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }
}
