/*
 * Pairs a numeric category id with its display name and supplies the fixed list of categories. A
 * static field holds the selected category's name and is shared by all callers.
 */
package com.quamelia.zbb.bean;

import java.util.ArrayList;
import java.util.List;

public final class CategoryInfo {

    /**
     * Starts as an empty string until some caller sets it.
     */
    public static String selectedName = "";

    public int categoryId;
    public String name;

    public CategoryInfo(int categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

    @Override
    public final String toString() {
        // Concatenating with "" turns a null name into "null", so toString never returns null.
        return name + "";
    }

    /**
     * Builds a fresh list of 25 entries on every call, in the order written here. The ids are not
     * sorted: the first entry is 15 and the last is 14.
     */
    public static List<CategoryInfo> getCategorys() {
        List<CategoryInfo> list = new ArrayList<>();
        list.add(new CategoryInfo(15, "生活"));

        list.add(new CategoryInfo(8, "热点"));
        list.add(new CategoryInfo(5, "视频"));
        list.add(new CategoryInfo(4, "爆笑"));
        list.add(new CategoryInfo(12, "汽车"));
        list.add(new CategoryInfo(13, "两性"));
        list.add(new CategoryInfo(11, "八卦"));
        list.add(new CategoryInfo(19, "美文"));
        list.add(new CategoryInfo(10, "旅行"));
        list.add(new CategoryInfo(9, "母婴"));
        list.add(new CategoryInfo(6, "养生"));
        list.add(new CategoryInfo(16, "情感"));
        list.add(new CategoryInfo(3, "美食"));
        list.add(new CategoryInfo(18, "谣言"));

        list.add(new CategoryInfo(31, "新闻"));
        list.add(new CategoryInfo(30, "中医"));
        list.add(new CategoryInfo(29, "军事"));
        list.add(new CategoryInfo(28, "宠物"));

        list.add(new CategoryInfo(26, "美容"));
        list.add(new CategoryInfo(24, "测试"));
        list.add(new CategoryInfo(23, "励志"));
        list.add(new CategoryInfo(22, "社会"));
        list.add(new CategoryInfo(21, "家居"));
        list.add(new CategoryInfo(20, "女人"));

        list.add(new CategoryInfo(14, "科技"));
        return list;
    }

}
