package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem;

import java.io.Serializable;
import java.util.List;

/** The answer of the find tab's filter options: the age ranges and the areas, each with the one chosen. */
public class FilterResponse extends HttpBaseResponse {
    private FilterData data;

    public FilterData getData() { return data; }

    public static class FilterData implements Serializable {
        private FilterGroup age;
        private FilterGroup find_area;

        public FilterGroup getAge() { return age; }
        public FilterGroup getFind_area() { return find_area; }
    }

    /** One group of options; selected is the sid of the chosen one ("" for all). */
    public static class FilterGroup implements Serializable {
        private String selected = "";
        private List<FilterItem> list;

        public String getSelected() { return selected == null ? "" : selected; }
        public void setSelected(String selected) { this.selected = selected; }
        public List<FilterItem> getList() { return list; }
    }
}
