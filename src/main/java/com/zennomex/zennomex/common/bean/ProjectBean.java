/*
 * Plain data holder with public fields and no behaviour; callers read and write the fields
 * directly.
 */
package com.zennomex.zennomex.common.bean;

/**
 * One search result row: time is epoch millis, people a count, cycle a number of days.
 */
public class ProjectBean {
    public String title;
    public String price;
    public String description;
    public long time;
    public int people;
    public int cycle;
}
