/*
 * Carries one BQMMContent as a message attachment. packData writes it under the "bqmm_content" key
 * and parseData reads it back from that key. The no-argument constructor passes type 100 to the
 * parent, while the other constructor takes the type from the caller.
 */
package com.rentavan.melo.component.msg.session.extension;

import logutil.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.rentavan.melo.data.bean.bqmm.BQMMContent;

public class BQMMDongTuAttachment extends CustomAttachment {

    protected BQMMContent mBQMMContent;

    public BQMMDongTuAttachment() {
        super(100);
    }

    public BQMMDongTuAttachment(int type) {
        super(type);
    }

    public BQMMContent getBQMMContent(){
        return mBQMMContent;
    }

    @Override
    protected JSONObject packData() {

        JSONObject data = new JSONObject();
        data.put("bqmm_content", mBQMMContent);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            mBQMMContent =  data.getObject("bqmm_content", BQMMContent.class);
        }
        catch (Exception ex){
            // A parse failure is only logged, so mBQMMContent keeps its earlier value and
            // getBQMMContent may still return null afterwards.
            LogUtils.getInstance().printException(ex);
        }
    }

    public void setBQMMContent(BQMMContent content) {
        mBQMMContent = content;
    }
}
