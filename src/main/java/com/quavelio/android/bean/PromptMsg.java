package com.quavelio.android.bean;

/**
 * Holds a message text, a prompt text and an int code.
 */
public class PromptMsg {

    public String message;
    public String prompt;
    public int code;

    public PromptMsg() {
        super();
    }

}
