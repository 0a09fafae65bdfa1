package com.quavelio.android.bean;

/**
 * Wraps one PromptMsg in a public field, null until assigned.
 */
public class Prompt {

    public PromptMsg message;

    public Prompt() {
        super();
    }
}
