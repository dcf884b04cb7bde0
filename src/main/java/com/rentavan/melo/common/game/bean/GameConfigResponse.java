package com.rentavan.melo.common.game.bean;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The configuration of the lucky-number game: its room, the numbers with their cost and award, limits and rules. */
public class GameConfigResponse extends HttpBaseResponse implements Serializable {

    private GameCfgBean data;

    public GameCfgBean getData() {
        return data;
    }

    public static class GameCfgBean implements Serializable {
        private String game_room_id;
        private List<NumCfgBean> num_cfg;
        private int top_bet_limit;
        private Map<String, Integer> game_time_cfg;
        private String game_rule;

        public String getGame_room_id() {
            return game_room_id;
        }

        /** Never null: no numbers configured reads as an empty list. */
        public List<NumCfgBean> getNum_cfg() {
            return num_cfg == null ? new ArrayList<>() : num_cfg;
        }

        public int getTop_bet_limit() {
            return top_bet_limit;
        }

        /** Seconds of each phase of a round, by phase name. */
        public Map<String, Integer> getGame_time_cfg() {
            return game_time_cfg;
        }

        public String getGame_rule() {
            return game_rule;
        }
    }

    /** One number of the board: what a bet on it costs and the rate it pays. */
    public static class NumCfgBean implements Serializable {
        private int num;
        private double cost_coin;
        private double award_rate;

        public int getNum() {
            return num;
        }

        public double getCost_coin() {
            return cost_coin;
        }

        public double getAward_rate() {
            return award_rate;
        }
    }
}
