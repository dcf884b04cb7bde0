package com.rentavan.melo.data.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** Where the wallet's buttons lead: for coins, gold and beans, a button text and a route. */
public class MyWalletJumpResponse extends HttpBaseResponse {
    private JumpData data;

    public JumpData getData() { return data; }

    public static class JumpData implements Serializable {
        private WalletJump wallet_jump;

        public WalletJump getWallet_jump() { return wallet_jump; }
    }

    public static class WalletJump implements Serializable {
        private Jump coin;
        private Jump gold;
        private Jump bean;

        public Jump getCoin() { return coin; }
        public Jump getGold() { return gold; }
        public Jump getBean() { return bean; }

        /** The chat-analysis entry (absent when the server offers none). */
        private Jump chat_analysis;

        public Jump getChat_analysis() { return chat_analysis; }
    }

    /** A button: its text (empty hides it) and the route a tap follows. */
    public static class Jump implements Serializable {
        private String btn;
        private String uri_type;
        private String uri_param;

        public String getBtn() { return btn; }
        public String getUri_type() { return uri_type; }
        public String getUri_param() { return uri_param; }

        /** The balance's title shown above it. */
        private String title;

        public String getTitle() { return title; }
    }
}
