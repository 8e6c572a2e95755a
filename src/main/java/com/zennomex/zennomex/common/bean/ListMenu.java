/*
 * Describes one menu entry (title, target url, handler string, login value) and hands it to a
 * multi-type adapter through getItemType. Entries come either from the four-argument constructor
 * or from the converter returned by processor, which reads "title", "handler", "url" and "login"
 * from a map.
 */
package com.zennomex.zennomex.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennomex.zennomex.common.http.IMapProcessor;
import com.zennomex.zennomex.common.utils.TypeConvert;

import java.util.Map;

public class ListMenu implements MultiItemEntity {
    private String title;
    private String handler;
    private String url;
    /**
     * Neither constructor changes this default, so ITEM_TYPE_UNLOGINED and ITEM_TYPE_LOGINED
     * appear only through setType.
     */
    private int type = ITEM_TYPE_NORMAL;
    private String thumb;
    private int login;

    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_UNLOGINED = 2;
    public static final int ITEM_TYPE_LOGINED = 3;

    /**
     * Argument order is title, url, handler, login, which differs from the field order; thumb
     * stays null.
     */
    public ListMenu(String title, String url, String handler, int login) {
        this.title = title;
        this.url = url;
        this.handler = handler;
        this.login = login;
    }

    public ListMenu() {
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public static IMapProcessor<ListMenu> processor() {
        return new IMapProcessor<ListMenu>() {
            @Override
            public ListMenu convert(Map<String, Object> map) {
                ListMenu item = new ListMenu();
                item.setTitle(TypeConvert.parseString(map.get("title")));
                item.setHandler(TypeConvert.parseString(map.get("handler")));
                item.setUrl(TypeConvert.parseString(map.get("url")));
                // Uses 1 as the fallback passed to parseInt, unlike ListItem's numeric fields,
                // which fall back to 0.
                item.setLogin(TypeConvert.parseInt(map.get("login"), 1));
                // thumb is not read from the map, so converted entries have no thumb.
                item.setType(ListMenu.ITEM_TYPE_NORMAL);
                return item;
            }
        };
    }

    @Override
    public int getItemType() {
        return type;
    }
}
