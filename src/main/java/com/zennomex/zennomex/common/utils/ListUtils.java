/*
 * Converts the loosely typed section maps of the home configuration into flat ListItem rows. Each
 * section yields an optional header row and, for known types, one content row carrying its items.
 * Items of every section are first read into child ListItems by parseSubList, which tolerates
 * missing or malformed lists. A "tabs" section goes to the callback instead of becoming a row.
 */
package com.zennomex.zennomex.common.utils;

import com.zennomex.zennomex.common.base.ICallback;
import com.zennomex.zennomex.common.bean.ListBtn;
import com.zennomex.zennomex.common.bean.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the "homesections" of appinfo into the section rows of ListAdapter.
 */
public class ListUtils {

    /**
     * Each section is {type, title, showtitle, appurl, list:[{title, thumb, appurl}]}. type "banner",
     * "buttons", "shortcuts"/"imagetext", "slidetext" and "section" give rows of type 7, 9, 10, 11 and 8;
     * showtitle 1 puts a header row (type 8) before the section. The "tabs" section gives no row: its
     * items are handed to the callback. The returned list is always a new, changeable list.
     */
    public static List<ListItem> parseSectionList(List<? extends Map> list, ICallback callback) {
        List<ListItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Raw Maps are accepted, so every value is read through TypeConvert, which copes with any
        // JSON type.
        for (Map section : list) {
            if (section == null) {
                continue;
            }
            String type = TypeConvert.parseString(section.get("type"));
            // Parsed before the type check, so the tabs callback gets its items too.
            List<ListItem> subList = parseSubList(section.get("list"));
            if ("tabs".equals(type)) {
                if (callback != null) {
                    // Passes code 0 plus the tab items; with several tabs sections, the callback
                    // runs once for each.
                    callback.onCallback(0, subList);
                }
                continue;
            }

            ListItem header = new ListItem();
            header.setType(ListItem.TYPE_HEADER);
            header.setTitle(TypeConvert.parseString(section.get("title")));
            header.setAppurl(TypeConvert.parseString(section.get("appurl")));
            header.setShowTitle(TypeConvert.parseInt(section.get("showtitle"), 0));
            // A "section" section is only a header and is added whatever showtitle says.
            if ("section".equals(type)) {
                result.add(header);
                continue;
            }
            // For other types the header needs showtitle 1; the appurl is kept only on the header
            // row.
            if (header.getShowTitle() == 1) {
                result.add(header);
            }

            ListItem item = new ListItem();
            item.setTitle(header.getTitle());
            item.setShowTitle(header.getShowTitle());
            item.setStrType(type);
            item.setSubList(subList);
            // Example: a banner with showtitle 1 and two items gives a header row, then one type 7
            // row whose button list and image URL list both hold two entries in item order.
            if ("banner".equals(type)) {
                item.setType(ListItem.TYPE_AD);
                for (ListItem sub : subList) {
                    ListBtn btn = new ListBtn();
                    btn.setName(sub.getTitle());
                    btn.setLinkurl(sub.getAppurl());
                    item.getBtnList().add(btn);
                    item.getImageUrlList().add(sub.getThumb());
                }
            } else if ("buttons".equals(type)) {
                item.setType(ListItem.TYPE_CONTAINER);
            } else if ("shortcuts".equals(type) || "imagetext".equals(type)) {
                item.setType(ListItem.TYPE_SCROLL);
            } else if ("slidetext".equals(type)) {
                item.setType(ListItem.TYPE_SINGLELINE);
            } else {
                // An unknown type adds no content row, though its header may already have been
                // added above.
                continue;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Entries that are not maps are skipped; a missing or non-list value gives an empty list,
     * never null.
     */
    private static List<ListItem> parseSubList(Object rawList) {
        List<ListItem> subList = new ArrayList<>();
        if (rawList instanceof List) {
            for (Object o : (List) rawList) {
                if (o instanceof Map) {
                    Map map = (Map) o;
                    ListItem sub = new ListItem();
                    // Marks these items as children, unlike the top-level rows.
                    sub.setParent(false);
                    sub.setTitle(TypeConvert.parseString(map.get("title")));
                    sub.setThumb(TypeConvert.parseString(map.get("thumb")));
                    sub.setAppurl(TypeConvert.parseString(map.get("appurl")));
                    subList.add(sub);
                }
            }
        }
        return subList;
    }
}
