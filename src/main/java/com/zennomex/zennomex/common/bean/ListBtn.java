/*
 * Plain bean for a button's label and target; it is Serializable, so it can be put into an Intent
 * or Bundle as an extra.
 */
package com.zennomex.zennomex.common.bean;

import java.io.Serializable;

/**
 * A link button of a list row: its text and the URL it opens.
 */
public class ListBtn implements Serializable {
    private String name;
    private String linkurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
