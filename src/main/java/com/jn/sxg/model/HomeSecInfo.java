package com.jn.sxg.model;

import java.util.List;

public class HomeSecInfo {
    public List<HomeProduct> productList;
    /** Milliseconds left until the seckill ends. */
    public long deadline;
}
