/*
 * Plain serializable entry with type, subject name, title, icon and website, all strings.
 */
package com.zennomex.zennomex.common.zegos.Beans;

import java.io.Serializable;

public class PartmentInfoBean  implements Serializable {
    public String type;
    public String subjectname;
    public String title;
    public String icon;
    public String website;
}
