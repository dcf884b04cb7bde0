package com.zenroro.club.sv.bean.http.my;

import com.zenroro.club.sv.my.adapter.FeaturesAdapter;

import java.util.List;

/** A user's chosen tags, grouped by class (1 sports, 2 food, 3 music). */
public class TagResponse {

    /** One class of tags: its id and the tags chosen in it. */
    public static class Tags {
        private int id;
        private List<ChildTag> tags;

        public int getId() {
            return id;
        }

        public List<ChildTag> getTags() {
            return tags;
        }
    }

    /** One chosen tag: its id and name. */
    public static class ChildTag implements FeaturesAdapter.Feature {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
