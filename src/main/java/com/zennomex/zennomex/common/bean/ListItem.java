/*
 * Models one row of a multi-type list, whose type value doubles as the row's view type through
 * getItemType, so one adapter can show news, course, meeting, ad, header and other rows built from
 * the same bean. processor(int) returns a converter that turns a raw key/value map into a
 * ListItem. It copies known keys through TypeConvert, keeps the whole map in data, and builds
 * button entries for meeting rows only. Items can nest through subList, and parent marks the top
 * level.
 */
package com.zennomex.zennomex.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennomex.zennomex.common.http.IMapProcessor;
import com.zennomex.zennomex.common.utils.TypeConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListItem implements MultiItemEntity, Serializable {

    private String id;
    /**
     * Defaults to TYPE_NEWS, so an item built by hand without setType is shown as a news row; the
     * processor converter always overwrites it with its own argument.
     */
    private int type = TYPE_NEWS;
    /**
     * Read from "src" with 0 as the fallback; SRC_APP (1) is the only value given a name here.
     */
    private int src;
    private String thumb;
    private String timestr;
    private String linktitle;
    private String timedate;
    private String appurl;
    private String content;
    /**
     * Holds the full source map set by the converter, so keys without a dedicated field stay
     * readable; it stays null on items built by hand.
     */
    private Map<String, Object> data;
    /**
     * The three lists start empty and mutable, so callers can add to them without a null check;
     * the setters replace the list outright, and passing null removes that guarantee.
     */
    private List<ListBtn> btnList = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Untyped per-item slot; nothing in this class reads or sets it.
     */
    private Object tag;
    private int publish;
    private int scope;
    private List<ListItem> subList = new ArrayList<>();
    /**
     * A new item counts as top level until setParent(false) is called.
     */
    private boolean parent = true;
    private String strType;
    /**
     * Int flag starting at 0; no code in this class reads it.
     */
    private int showTitle = 0;


    /**
     * Values 1 to 11 are all distinct because getItemType hands them to the adapter unchanged as
     * view types; a new type needs a value not already used.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_CLASS = 3;
    public static final int TYPE_MEETING = 4;
    public static final int TYPE_ZHUANTI = 5;
    public static final int TYPE_MYLIST = 6;
    public static final int TYPE_AD = 7;
    public static final int TYPE_HEADER = 8;
    public static final int TYPE_CONTAINER = 9;
    public static final int TYPE_SCROLL = 10;
    public static final int TYPE_SINGLELINE = 11;

    public static final int SRC_APP = 1;

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    /**
     * Public as well as wrapped by accessors, so code can write it directly without going through
     * setTitle.
     */
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinktitle() {
        return linktitle;
    }

    public void setLinktitle(String linktitle) {
        this.linktitle = linktitle;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public List<ListBtn> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<ListBtn> btnList) {
        this.btnList = btnList;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public List<ListItem> getSubList() {
        return subList;
    }

    public void setSubList(List<ListItem> subList) {
        this.subList = subList;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The type argument is captured and given to every item this converter produces, whatever the
     * map holds; no type key is read from the map.
     */
    public static IMapProcessor<ListItem> processor(int type) {
        return new IMapProcessor<ListItem>() {
            @Override
            public ListItem convert(Map<String, Object> map) {
                ListItem item = new ListItem();
                item.setId(TypeConvert.parseString(map.get("id")));
                item.setTitle(TypeConvert.parseString(map.get("title")));
                item.setTimestr(TypeConvert.parseString(map.get("timestr")));
                item.setThumb(TypeConvert.parseString(map.get("thumb")));
                item.setAppurl(TypeConvert.parseString(map.get("appurl")));
                item.setLinktitle(TypeConvert.parseString(map.get("linktitle")));
                item.setTimedate(TypeConvert.parseString(map.get("timedate")));
                item.setType(type);
                // Stores the same map reference, not a copy, so later changes to the map show
                // through getData.
                item.setData(map);
                // Numeric fields use parseInt with 0 as the fallback passed in.
                item.setSrc(TypeConvert.parseInt(map.get("src"), 0));
                item.setContent(TypeConvert.parseString(map.get("content")));
                item.setPublish(TypeConvert.parseInt(map.get("publish"), 0));
                item.setScope(TypeConvert.parseInt(map.get("scope"), 0));

                // "btns" lists button keys separated by ';'; each key has "<key>name" and "<key>url" entries
                if (type == TYPE_MEETING) {
                    String btns = TypeConvert.parseString(map.get("btns"));
                    if (btns != null && btns.length() > 0) {
                        // Example: btns "a;b" gives keys a and b, looked up as "aname"/"aurl" and
                        // "bname"/"burl"; buttons keep the order of btns. An empty key between two
                        // ';' looks up plain "name" and "url".
                        String[] btnkeys = btns.split(";");
                        if (btnkeys != null && btnkeys.length > 0) {
                            for (String key : btnkeys) {
                                try {
                                    String linknamekey = key + "name";
                                    String linkurlkey = key + "url";
                                    String linkname = TypeConvert.parseString(map.get(linknamekey));
                                    String linkurl = TypeConvert.parseString(map.get(linkurlkey));
                                    // A key missing either its name or its url, or with either one
                                    // empty, adds no button.
                                    if (linkname == null || linkurl == null || linkname.length() <= 0 || linkurl.length() <= 0)
                                        continue;
                                    ListBtn listBtn = new ListBtn();
                                    listBtn.setLinkurl(linkurl);
                                    listBtn.setName(linkname);
                                    // Appends to the list the new item already holds, so rows of
                                    // other types keep an empty btnList.
                                    item.getBtnList().add(listBtn);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }
                }
                return item;
            }
        };
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    /**
     * Returns the same field as getType; the multi-item adapter uses this value to pick the row
     * layout.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
