/*
 * Holds the label and hint text of one calculator input row, and the activities build their forms
 * from lists of these; it is Serializable, and its setters return the same instance so calls can
 * be chained.
 */
package com.android.sun.intelligence.module.calculatetools.bean;

import java.io.Serializable;

public class InputBean implements Serializable {
    String inputName;
    String inputHint;

    public InputBean() {

    }
    public InputBean(String inputName, String inputHint) {
        this.inputName = inputName;
        this.inputHint = inputHint;
    }

    public String getInputName() {
        return inputName;
    }

    public InputBean setInputName(String inputName) {
        this.inputName = inputName;
        return this;
    }

    public String getInputHint() {
        return inputHint;
    }

    public InputBean setInputHint(String inputHint) {
        this.inputHint = inputHint;
        return this;
    }

}
