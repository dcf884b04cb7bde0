package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The chat price configuration (/social/price/getpriceconfig, and the answer to /v1-1/im/sprice). */
public class PriceSettingResponse extends HttpBaseResponse {
    private PriceData data;

    public PriceData getData() {
        return data;
    }

    /** The price levels of each channel, the chosen prices' titles, the user's level and tips. */
    public static class PriceData {
        private List<TipsBean> tips;
        private String text_price;
        private String voice_price;
        private String video_price;
        private List<LevelBean> text_items;
        private List<LevelBean> voice_items;
        private List<LevelBean> video_items;
        private int current_level;

        public List<TipsBean> getTips() {
            return tips;
        }

        public String getText_price() {
            return text_price;
        }

        public String getVoice_price() {
            return voice_price;
        }

        public String getVideo_price() {
            return video_price;
        }

        public List<LevelBean> getText_items() {
            return text_items;
        }

        public List<LevelBean> getVoice_items() {
            return voice_items;
        }

        public List<LevelBean> getVideo_items() {
            return video_items;
        }

        public int getCurrent_level() {
            return current_level;
        }

        /** A price: its id (sent back to choose it), title, the level it needs, disabled 1 above the user's level, selected 1 when chosen. */
        public static class LevelBean {
            private int price_id;
            private String title;
            private int level;
            private int disabled;
            private int selected;

            public int getPrice_id() {
                return price_id;
            }

            public String getTitle() {
                return title;
            }

            public int getLevel() {
                return level;
            }

            public int getDisabled() {
                return disabled;
            }

            public int getSelected() {
                return selected;
            }
        }

        /** A tip: its text (HTML) and a page it leads to (empty for none). */
        public static class TipsBean {
            private String content;
            private String url;

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
