/*
 * A selectable tag used for main businesses, cities or brand traits. It carries a local choose
 * flag that the screens flip as the user picks tags.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 主营业务（或城市、品牌特点）条目，choose 为本地选中状态
 */
public class MainBusinessData {

    private String id;
    private String name;
    private boolean choose;

    public MainBusinessData(String id, String name, boolean choose) {
        this.id = id;
        this.name = name;
        this.choose = choose;
    }

    /**
     * Leaves id null, so any code that sends tag ids has to allow for tags built this way.
     */
    public MainBusinessData(String name, boolean choose) {
        this.name = name;
        this.choose = choose;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
