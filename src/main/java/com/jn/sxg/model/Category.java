/*
 * Category entry: a logo, and the connUrl that MainAct.openCategory opens.
 */
package com.jn.sxg.model;

public class Category {
    public String logo;
    public String connUrl;
}
