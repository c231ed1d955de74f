package com.quatenor.gk.wxapi;

import android.content.Intent;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareResultTest extends AppTestBase {

    @Test
    public void successfulSharesAreReportedToTheServer() throws Exception {
        login("13960000031");
        int before = points();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A cancelled share only shows a toast.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        assertEquals(app.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // The OK response reports the share in the background; the server credits 5 points, so the
        // test polls for them.
        waitFor(() -> points() == before + 5);
    }
}
