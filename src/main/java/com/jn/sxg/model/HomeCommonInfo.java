/*
 * A picture URL plus the link that a tap on it opens.
 */
package com.jn.sxg.model;

public class HomeCommonInfo {
    public String picUrl;
    public String connUrl;
}
