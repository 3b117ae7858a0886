package com.jn.sxg.model;

import java.io.Serializable;

public class MaxCategory implements Serializable {
    /** 3 is the home category, the one that lists products. */
    public int type;
}
