/*
 * Shares a commodity or a zero-purchase record. A constructor picks the title, description, id and
 * base page. WeChat sharing registers WXApiManager with this object as the callback, sends a
 * webpage message with a compressed thumbnail, and reports the outcome through onResp. Text and
 * SMS sharing launch intents with request code 300, so the hosting Activity must forward its
 * onActivityResult here for the outcome toast to appear.
 */
package com.elvator.dmshop.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.ZeroPurchaseRecord;
import com.elvator.dmshop.wxapi.WXApiManager;
import com.elvator.support.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rx.subscriptions.CompositeSubscription;

import java.io.ByteArrayOutputStream;

public class ShareHelper implements WXApiManager.RespCallback {

    private CompositeSubscription subscriptions ;

    /**
     * Static, so it is shared by every instance; the most recently constructed helper decides the
     * base page for all of them.
     */
    private static String shareUrl = "http://shop.example/web/commoditydetail.html?type=0&id=";
    private String title;
    private String description;
    private Activity activity ;
    private int id ;

    public ShareHelper(Activity activity, CommodityMain commodityMain){
        this.activity = activity;
        title = commodityMain.getTitle();
        description = "我在示例商城看到一个特别好的商品，快来一起看看吧！";
        id = commodityMain.getId();
        if(null == subscriptions){
            subscriptions = new CompositeSubscription();
        }
        shareUrl = "http://shop.example/web/commoditydetail.html?type=0&id=";
    }

    public ShareHelper(Activity activity,ZeroPurchaseRecord zpr){
        this.activity = activity;
        title = zpr.getZeroPurchaseEntity().getGrouponGoodInfo().getTitle();
        description = "我在示例商城参与了零元购活动，帮我砍一下价吧~";
        id = zpr.getId();
        if(null == subscriptions){
            subscriptions = new CompositeSubscription();
        }
        // The zero-purchase page uses type=1, while commodities use type=0.
        shareUrl = "http://shop.example/web/commodityzeropurchaseinfo.html?type=1&id=";
    }

    private void sendWebpage(boolean isTimelineCb) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The id is appended to the base query, so an id of 42 makes the URL end in id=42.
        webpage.webpageUrl = shareUrl+id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description+"【来自示例商城客户端】";
        // 分享缩略图资源
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_thumb);
        // The thumbnail is compressed toward a 30-byte target by compressBitmap.
        msg.thumbData = compressBitmap(thumb, 30);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current milliseconds serve as the transaction tag for the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true posts to the timeline scene, false to a chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXApiManager.sendRequest(req);
    }

    public static byte[] compressBitmap(Bitmap source, int maxByte){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first attempt is a lossless PNG; JPEG is used only if that is larger than maxByte.
        source.compress(Bitmap.CompressFormat.PNG,100,output);
        int options = 100;
        // Qualities 100 down to 20 are tried in steps of 10, giving at most nine JPEG attempts.
        // The loop stops once options reaches 10, so the result can still exceed maxByte.
        while ((output.toByteArray().length > maxByte) && (options != 10)) {
            output.reset();
            source.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    public void shareAsText() {//短信、邮件、信息、蓝牙等
        // The title is followed directly by the page URL and id, then a newline and the
        // description with the client suffix.
        String text = title + shareUrl + id + "\n" + description+"【来自示例商城客户端】";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // Request code 300 is matched in onActivityResult to show the outcome toast.
        activity.startActivityForResult(sendIntent, 300);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(requestCode==300){
            // -1 is Activity.RESULT_OK; any other result code is reported as a cancelled share.
            CommonUtils.showToast(resultCode==-1?"分享成功！":"已取消分享");
        }
    }

    public void shareBySms() {
        String text = title + shareUrl  + id + "\n" + description+"【来自示例商城客户端】";
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", text);
        intent.setType("vnd.android-dir/mms-sms");
        activity.startActivityForResult(intent, 300);
    }

    public void shareToTimeline() {
        // A failed registration shows a toast and sends nothing.
        if (WXApiManager.register(activity, this)) {
            sendWebpage(true);
        } else {
            DebugLog.debug("Enter into this shareToPyq 初始化失败!");
            CommonUtils.showToast("微信分享初始化失败！");
        }
    }

    public void shareToFriends() {
        if (WXApiManager.register(activity, this)) {
            sendWebpage(false);
        } else {
            CommonUtils.showToast("微信分享初始化失败！");
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // This debug line runs for every response, including successful ones.
        DebugLog.debug("Enter into this shareToPyq 分享失败!"+baseResp.errCode+"---"+baseResp.errStr);
        String message;
        switch(baseResp.errCode){
            // 0 means success and -2 means the user cancelled; every other code is reported as an
            // unknown error.
            case 0:message = "分享成功！";break;
            case -2:message = "已取消分享！";break;
            default:message = "未知错误！";
        }
        CommonUtils.showToast(message);
    }
}
