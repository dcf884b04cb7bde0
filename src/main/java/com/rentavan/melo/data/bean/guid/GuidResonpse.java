package com.rentavan.melo.data.bean.guid;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of /dialog/checkLeadDialog: the guides to show, each its type and its content as a JSON string. */
public class GuidResonpse extends HttpBaseResponse {
    private List<Guid> data;

    public List<Guid> getData() {
        return data;
    }

    /** Types 1 and 2: a SimpleGuidBean (girls); 3 and 4: a GuidImgsBean (boys). */
    public static class Guid {
        private int type;
        private String data;

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
