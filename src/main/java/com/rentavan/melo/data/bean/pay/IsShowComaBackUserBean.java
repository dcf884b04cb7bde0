package com.rentavan.melo.data.bean.pay;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of the returning-user award request (its code and message). */
public class IsShowComaBackUserBean extends HttpBaseResponse {
}
