package com.quavelio.android.bean;

import java.io.Serializable;

/**
 * Serializable holder for one int investId, with a fixed serialVersionUID.
 */
public class ProjectID implements Serializable {
    private static final long serialVersionUID = -8085446881430993359L;
    public int investId;
}
