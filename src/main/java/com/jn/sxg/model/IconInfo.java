/*
 * Home icons with templateRows: 3 gives pages of 15, 2 pages of 10.
 */
package com.jn.sxg.model;

import java.util.List;

public class IconInfo {
    public int templateRows;
    public List<HomeCommonInfo> homeRegionConfigVOList;
}
