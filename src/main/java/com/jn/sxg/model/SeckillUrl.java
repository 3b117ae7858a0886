/*
 * Response holding the link that a tap on the seckill section opens.
 */
package com.jn.sxg.model;

public class SeckillUrl {
    public String seckillUrl;
}
