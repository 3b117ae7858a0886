/*
 * A seckill product: its picture URL and two prices, kept as strings.
 */
package com.jn.sxg.model;

public class HomeProduct {
    public String picUrl;
    public String reservePrice;
    public String couponPrice;
}
