/*
 * Row of the city list. CityPinnedListAdapter uses type as the view type and pins type 1 rows, and
 * compareTo orders rows by lowercase pinyin.
 */
package com.calrenor.driver.main.city;

/**
 * 城市 (type 0) 或字母分组 (type 1)，按拼音排序时分组行排在它的城市之前
 */
public class CityEntity implements Comparable<CityEntity> {
    private String name;
    private String pinyin;
    private String code;
    private String first;
    /**
     * 0 for a city, 1 for a letter header; the adapter declares only these two view types.
     */
    private int type;
    private int sectionPosition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    @Override
    public int compareTo(CityEntity another) {
        // 分组的拼音是单个小写字母，是它所有城市拼音的前缀，所以排在最前
        return pinyin.toLowerCase().compareTo(another.pinyin.toLowerCase());
    }
}
