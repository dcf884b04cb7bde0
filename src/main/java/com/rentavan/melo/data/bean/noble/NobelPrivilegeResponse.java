package com.rentavan.melo.data.bean.noble;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of /u/noble/noblePrivilegeInfo for one privilege: whether the user has it switched
 * on (is_open 1) and which button the privilege's entry shows (button_info_type).
 */
public class NobelPrivilegeResponse extends HttpBaseResponse {

    private PrivilegeData data;

    public PrivilegeData getData() {
        return data;
    }

    public static class PrivilegeData {
        private int is_open;
        private int button_info_type;

        public int is_open() {
            return is_open;
        }

        public int getButton_info_type() {
            return button_info_type;
        }
    }
}
