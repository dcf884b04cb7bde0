package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The player's coins: those of the wallet and those of the lucky game. */
public class CoinResponse extends HttpBaseResponse {

    private CoinData data;

    public CoinData getData() {
        return data;
    }

    public static class CoinData {
        private long coin;
        private long luck_coin;
        private long bean;
        /** 1 when the balance was asked for by the pay dialog. */
        private int isFromDialog;

        public long getCoin() {
            return coin;
        }

        public long getLuck_coin() {
            return luck_coin;
        }

        public long getBean() {
            return bean;
        }

        public int getIsFromDialog() {
            return isFromDialog;
        }

        public void setIsFromDialog(int isFromDialog) {
            this.isFromDialog = isFromDialog;
        }

        /** Gold earned. */
        private long gold;

        public long getGold() {
            return gold;
        }
    }
}
