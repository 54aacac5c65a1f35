/*
 * Carries one announcement: title, content, a category from ProclamationType, two dates, two
 * boolean flags and the commodities attached to it. It only stores and returns values through
 * plain accessors, with no validation or defaults. The commodity list is held by reference, so
 * changes a caller makes to the returned list show up in this object.
 */
package com.elvator.dmshop.entity;

import java.util.Date;
import java.util.List;

/**
 * 公告
 */
public class Proclamation {

    private Date cdate;
    private List<CommodityMain> commodityMains;//商品列表
    private boolean compel;
    private String content;
    private Date edate;
    private int id;
    private String title;
    /**
     * Category of the announcement, whose label comes from ProclamationType.getDescription; it is
     * null until set.
     */
    private ProclamationType type;
    private boolean vs;

    public Date getCdate() {
        return cdate;
    }

    public List<com.elvator.dmshop.entity.CommodityMain> getCommodityMains() {
        return commodityMains;
    }

    public String getContent() {
        return content;
    }

    public Date getEdate() {
        return edate;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ProclamationType getType() {
        return type;
    }

    public boolean isCompel() {
        return compel;
    }

    public boolean isVs() {
        return vs;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public void setCommodityMains(List<com.elvator.dmshop.entity.CommodityMain> commodityMains) {
        this.commodityMains = commodityMains;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ProclamationType type) {
        this.type = type;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }
}
