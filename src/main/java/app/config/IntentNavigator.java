/*
 * Centralizes screen navigation. Each start method picks a target activity, optionally fills
 * extras on a fresh Intent, and hands off to launch. launch binds the class and starts it, using a
 * scene transition with shared elements only when AppConfig.useTransition is true.
 * startVideoPlayer and openAppSettings bypass launch and call startActivity themselves, so they
 * never animate. openLink routes a URL to the video player or the web view, and handleNotice posts
 * an unread-notice event on the EventBus default bus.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.NoticeResult;
import com.lanrinor.mnaapp.ui.VideoPlayerActivity;
import com.lanrinor.mnaapp.ui.main.MessageMainActicity;
import com.lanrinor.mnaapp.ui.main.NotifyListActivity;
import com.lanrinor.mnaapp.ui.my.AboutActivty;
import com.lanrinor.mnaapp.ui.my.ApplyAssessActivity;
import com.lanrinor.mnaapp.ui.my.MyCompaignActivity;
import com.lanrinor.mnaapp.ui.my.MyDyListActivity;
import com.lanrinor.mnaapp.ui.my.SettingActivty;
import com.lanrinor.mnaapp.ui.my.UserEditInfoActivty;
import com.lanrinor.mnaapp.ui.ring.MyRingActivity;
import com.lanrinor.mnaapp.ui.ring.ReportSubmitActivity;
import com.lanrinor.mnaapp.ui.ring.RingIssueDynamicActivity;
import com.lanrinor.mnaapp.ui.study.ClassServiceActivity;
import com.lanrinor.mnaapp.ui.study.InCodePayActivity;
import com.lanrinor.mnaapp.ui.study.StudyDetailListActivty;
import com.lanrinor.mnaapp.ui.study.StudyListActivty;
import com.lanrinor.mnaapp.ui.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import e.n.a.bean.NotifyFlagValue;
import app.util.LogUtils;

//Intent导航类 统一管理app内页面跳转及intent参数
public class IntentNavigator {

    /**
     * Single shared navigator; the class holds no other fields, so its methods depend only on
     * their arguments and AppConfig.
     */
    public static IntentNavigator instance = new IntentNavigator();

    public static IntentNavigator getInstance() {
        return instance;
    }

    //申请测评
    //javaclass:ApplyAssessActivity
    public void startApplyAssess(Activity activity, Intent intent, Pair... sharedElements){
        // The passed intent may be null or may carry caller-set extras. launch creates an intent
        // when given null and replaces only the target class, so extras survive. The same holds
        // for every start method below that forwards an intent.
        launch(activity, intent, sharedElements, ApplyAssessActivity.class);
    }

    //输入授权码
    //javaclass:InCodePayActivity
    public void startInCodePay(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, InCodePayActivity.class);
    }

    //消息中心
    //javaclass:MessageMainActicity
    public void startMessageMain(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, MessageMainActicity.class);
    }

    //我的活动
    //javaclass:MyCompaignActivity
    public void startMyCompaign(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, MyCompaignActivity.class);
    }

    //我的动态
    //javaclass:MyDyListActivity
    public void startMyDynamics(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, MyDyListActivity.class);
    }

    //我的
    //javaclass:MyRingActivity
    public void startMyRing(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, MyRingActivity.class);
    }

    //发布
    //javaclass:RingIssueDynamicActivity
    public void startRingIssue(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, RingIssueDynamicActivity.class);
    }

    //设置
    //javaclass:SettingActivty
    public void startSetting(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, SettingActivty.class);
    }

    //学习记录详情
    //javaclass:StudyDetailListActivty
    public void startStudyDetail(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, StudyDetailListActivty.class);
    }

    //学习记录
    //javaclass:StudyListActivty
    public void startStudyList(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, StudyListActivty.class);
    }

    //个人信息
    //javaclass:UserEditInfoActivty
    public void startUserEditInfo(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, UserEditInfoActivty.class);
    }

    //处理消息通知
    public void handleNotice(Context context, NoticeResult noticeResult){
        if (null != noticeResult) {
            // Posted before the type is read, so subscribers get the unread flag for any non-null
            // notice whatever its type; the first NotifyFlagValue argument is sent as null.
            EventBus.getDefault().post(new NotifyFlagValue(null, noticeResult.isHasUnReadNotify()));   //发送通知更新通知
            String type = noticeResult.type;
            LogUtils.info("type = "+type);
            // Only type "0" has a case, and its body is empty; other types, or none, do nothing
            // after the event above.
            switch (type == null ? "" : type){
                case "0":
                {

                } break;
            }
        }

    }

    //上报提交
    //javaclass:ReportSubmitActivity
    //传参：用户ID(user_id)
    public void startReportSubmit(Activity activity, String user_id, Pair... sharedElements){
        // A new intent is built here, so callers cannot add other extras; user_id is stored as a
        // String extra.
        Intent intent = new Intent();
        intent.putExtra("user_id",user_id);
        launch(activity, intent, sharedElements, ReportSubmitActivity.class);
    }


    //打开一个链接
    //isvideo 是否为视频
    //linkUrl　跳转链接
    public void openLink(BaseActivity baseActivity, boolean isvideo, String linkUrl, String cId, String cName, Pair... sharedElements){
        // Null and empty links are both caught by TextUtils.isEmpty and only logged; nothing is
        // opened.
        if(TextUtils.isEmpty(linkUrl)){
            LogUtils.info("link_url is null return");
        }else{
            if(isvideo){
                // linkUrl goes out as video_url, subject_id and category_id are sent empty,
                // cId and cName land in c_id and c_name, and sharedElements are not used.
                startVideoPlayer(baseActivity, linkUrl, "", "", cId, cName, false);
            }else{
                // The web view gets an empty title, so only the url extra carries data.
                startWebView(baseActivity, "", linkUrl,sharedElements);
            }
        }
    }

    //WebView
    //javaclass:WebViewActivity
    //传参：Web标题(title),Web地址(url)
    public void startWebView(Activity activity,String title, String url, Pair... sharedElements){
        // Both extras are Strings under the keys title and url; launch then applies the transition
        // setting with the given shared elements.
        Intent intent = new Intent();
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        launch(activity, intent, sharedElements, WebViewActivity.class);
    }

    //视频播放
    //javaclass:VideoPlayerActivity
    //传参：video_url,subject_id,category_id,c_id,c_name,is_need_grate(true为1，false为0)
    public void startVideoPlayer(BaseActivity baseActivity, String video_url, String subject_id, String category_id, String c_id, String c_name, boolean is_need_grate){
        Intent intent = new Intent();
        // The class is set here instead of through launch, so AppConfig.useTransition is ignored
        // and no shared elements are taken.
        intent.setClass(baseActivity, VideoPlayerActivity.class);
        intent.putExtra("video_url",video_url);
        intent.putExtra("subject_id",subject_id);
        intent.putExtra("category_id",category_id);
        intent.putExtra("c_id",c_id);
        intent.putExtra("c_name",c_name);
        // The flag travels as the String 1 or 0, not as a boolean: true gives 1 and false gives 0,
        // so the receiver has to read it as a String extra.
        intent.putExtra("is_need_grate",is_need_grate?"1":"0");
        baseActivity.startActivity(intent);
    }

    //课程服务
    //javaclass:ClassServiceActivity
    public void startClassService(Activity activity, Pair... sharedElements){
        // Passes a null intent, so launch makes an empty one and the screen starts with no extras.
        launch(activity, null, sharedElements, ClassServiceActivity.class);
    }

    //关于
    //javaclass:AboutActivty
    public void startAbout(Activity activity, Intent intent, Pair... sharedElements){
        launch(activity, intent, sharedElements, AboutActivty.class);
    }

    //通知列表
    //javaclass:NotifyListActivity
    //传参：通知类型(notify_type)
    public void startNotifyList(Activity activity, String notify_type, Pair... sharedElements){
        Intent intent = new Intent();
        // notify_type is a String extra; launch keeps it when it sets the class.
        intent.putExtra("notify_type",notify_type);
        launch(activity, intent, sharedElements, NotifyListActivity.class);
    }

    //跳转到App设置页
    public void openAppSettings(Activity activity){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//Settings.ACTION_APPLICATION_DETAILS_SETTINGS这个是设置App信息
        // The package scheme with this app's own package name points the details screen at this
        // app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);  //获取app包名
        intent.setData(uri);
        // Started directly, without launch, so no transition is applied.
        activity.startActivity(intent);
    }

    /**
     * activity serves both as the context for the component and as the starter; clz replaces any
     * class already set on a passed intent.
     */
    public final void launch(Activity activity, Intent intent, Pair[] sharedElements, Class<?> clz){
        if (null == intent) { //可由外部设置Intent参数
            intent = new Intent();
        }
        intent.setClass(activity, clz);
        if (AppConfig.useTransition) { //是否使用转场动画
            // Taken only when useTransition is true; sharedElements come straight from the
            // caller's varargs, so a call with none still goes through this path.
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
        } else { //直接打开新页面
            activity.startActivity(intent);
        }
    }
}
