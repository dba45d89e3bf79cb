/*
 * Holds one help entry (id, name, question text and answer) as a Serializable value with chainable
 * setters.
 */
package com.android.sun.intelligence.module.mine.bean;

import java.io.Serializable;

/**
 * 描述：帮助问题实体
 */
public class HelpBean implements Serializable {
    private String problemName;
    private String answer;
    private String id;
    private String name;

    /**
     * The arguments run id, name, problemName, answer, which differs from the order the fields are
     * declared in, so callers must follow this parameter order.
     */
    public HelpBean(String id, String name, String problemName, String answer) {
        this.id = id;
        this.name = name;
        this.problemName = problemName;
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public HelpBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public HelpBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getProblemName() {
        return problemName;
    }

    public HelpBean setProblemName(String problemName) {
        this.problemName = problemName;
        return this;
    }

    public String getAnswer() {
        return answer;
    }

    public HelpBean setAnswer(String answer) {
        this.answer = answer;
        return this;
    }


}
