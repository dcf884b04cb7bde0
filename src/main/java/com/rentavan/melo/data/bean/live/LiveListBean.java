package com.rentavan.melo.data.bean.live;

import com.rentavan.melo.data.bean.http.hall.LiveFilterConfigData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the live list: its rooms (list), and for the top of the page the tags, the countries,
 * the further countries of the "more" menu and the filter choices.
 */
public class LiveListBean implements Serializable {
    public List<ListBean> list;
    public List<TagsBean> tags;
    public List<CountriesBean> countries;
    public List<ExtendCountryBean> extend_country;
    public LiveFilterConfigData filter_data;
    /** 1 shows the filter row. */
    public int is_show_new_filter;

    /** A live room of the list: its host, cover, title and audience. */
    public static class ListBean implements Serializable {
        public int uid;
        public String nickname;
        public String appface;
        public String title;
        public String country;
        public int online_num;
        /** The rooms recommended along with this one; a room with some opens as a recommended one. */
        public List<ListBean> recommend;
    }

    /** A tag (a tab of the list); selected 1 is the tag showing. */
    public static class TagsBean implements Serializable {
        public String title;
        public String value;
        public int selected;
    }

    /** A country of the strip: value is what the country's list asks for, tag its title. */
    public static class CountriesBean implements Serializable {
        public String value;
        public String tag;
        public String icon;
        /** The country's flag, shown in the country picker. */
        public String flag;
        /** 1 marks the country picked. */
        public int selected;
    }

    /** A country of the "more countries" menu. */
    public static class ExtendCountryBean implements Serializable {
        public String value;
        public String tag;
        /** A group (region) of the country picker: its name and icon, and its countries. */
        public String name;
        public String icon;
        public List<CountriesBean> list;
    }
}
