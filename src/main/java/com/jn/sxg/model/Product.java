/*
 * A listed product; price is text, and connUrl is opened on tap.
 */
package com.jn.sxg.model;

public class Product {
    public String picUrl;
    public String title;
    public String price;
    public String connUrl;
}
