package com.zenroro.club.sv.util;

import java.util.Map;

import util.CommonUtils;

/** Helpers of the older screens. */
public class AppUtils2 {

    /** The common parameters of an API request. */
    public static Map<String, String> createParams() {
        return CommonUtils.getCommonParams();
    }
}
