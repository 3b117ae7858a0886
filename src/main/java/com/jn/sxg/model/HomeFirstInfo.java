/*
 * Home page payload, one field per section; Gson fills each field from the response key of the
 * same name.
 */
package com.jn.sxg.model;

import java.util.List;

public class HomeFirstInfo {
    public List<Category> bgBanner;
    public IconInfo mIcon;
    public HomeSecInfo seckill;
    public List<Category> directionCategories;
    public List<Category> banner;
    public List<HomeCommonInfo> moneyArea;
    public List<Category> twoCategory;
}
