package com.lantarel.mydomain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    @Test
    public void ownSpaceShowsProfileFeedClassesAndLists_otherSpaceFollowsAndUnfollows() throws Exception {
        ActivityGroup frame = Social.start();
        MyDomainActivity space = Social.login(frame, "reader01", "123456");
        assertEquals("我的地盘", Social.text(space, R.id.tt_mydomain_titletext));
        assertEquals("北京", Social.text(space, R.id.tt_mydomain_usercity));
        assertEquals("白天上班，晚上看书", Social.text(space, R.id.tt_mydomain_userintro));
        assertEquals("[玄幻, 科幻]", texts(space.findViewById(R.id.xianglinear)).toString());
        // the feeds: the latest four actions, each with its time
        assertTrue(Social.text(space, R.id.tt_mydomain_mysum).matches("我的动态\\(\\d+\\)"));
        assertEquals(8, texts(space.findViewById(R.id.llfl_mydomain_myllfl)).size());
        assertTrue(Social.text(space, R.id.tt_mydomain_tasum).matches("新鲜事\\(\\d+\\)"));
        assertEquals(8, texts(space.findViewById(R.id.llfl_mydomain_tallfl)).size());
        List<String> words = texts(space.findViewById(R.id.llfl_mydomain_myleaveword));
        assertTrue(words.toString(), words.containsAll(List.of("月下独酌", "来踩踩你的空间～", "Alice", "Nice shelf!")));
        assertEquals("[更多留言]", texts(space.findViewById(R.id.ll_mydomain_myleavewordsmoe)).toString());

        // the lists behind the counts: whom I follow, and my fans
        space.findViewById(R.id.MyDomainActivity_attentionBut).performClick();
        List<String> follows = names(Social.page(frame, MemberActivity.class));
        assertTrue(follows.containsAll(List.of("Alice", "月下独酌")));
        assertEquals("我的关注    " + follows.size(), Social.text(space, R.id.MyDomainActivity_attentionBut));
        Social.back(frame);
        Social.page(frame, MyDomainActivity.class).findViewById(R.id.MyDomainActivity_LostBut).performClick();
        List<String> fans = names(Social.page(frame, MemberActivity.class));
        assertTrue(fans.contains("月下独酌"));
        assertEquals("我的粉丝     " + fans.size(), Social.text(space, R.id.MyDomainActivity_LostBut));
        Social.back(frame);

        // the guestbook's row of 月下独酌 opens that space
        ViewGroup rows = space.findViewById(R.id.llfl_mydomain_myleaveword);
        rows.getChildAt(words.indexOf("月下独酌") / 3).performClick();
        MyDomainActivity other = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertNotSame(space, other);
        assertEquals("他的地盘", Social.text(other, R.id.tt_mydomain_titletext));
        assertEquals("月下独酌", Social.text(other, R.id.tt_mydomain_usernickname));
        Button follow = other.findViewById(R.id.mydomain_attentionbut);
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        assertTrue(AppHost.runUntil(() -> "关注".equals(follow.getText().toString()), 10000));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        follow.performClick();
        assertTrue(AppHost.runUntil(() -> "取消关注".equals(follow.getText().toString()), 10000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileSexAgeCityClassesAndIntroduction() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "editor01", "编辑者", "edit123", "", "");
        Social.tab(frame, 2);
        MyDomainActivity space = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals("[        还没有喜欢的类型！]", texts(space.findViewById(R.id.xianglinear)).toString());
        space.findViewById(R.id.tatalememberliner).performClick();
        RevampDomainActivity edit = Social.page(frame, RevampDomainActivity.class);
        assertEquals("账号：editor01", Social.text(edit, R.id.tt_revamp_zhanghu));

        edit.findViewById(R.id.lin_revampdomain_sex).performClick();
        Social.pick(1);
        assertEquals("女士", Social.text(edit, R.id.tt_revamp_sex));
        edit.findViewById(R.id.lin_revampdomain_age).performClick();
        AlertDialog age = ShadowAlertDialog.getLatestAlertDialog();
        Social.find(age.getWindow().getDecorView(), EditText.class).setText("130");
        Social.press(age, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请填入正确年龄", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.lin_revampdomain_age).performClick();
        age = ShadowAlertDialog.getLatestAlertDialog();
        Social.find(age.getWindow().getDecorView(), EditText.class).setText("25");
        Social.press(age, DialogInterface.BUTTON_POSITIVE);
        assertEquals("25 岁", Social.text(edit, R.id.tt_revampdo_age));
        edit.findViewById(R.id.lin_revampdoma_address).performClick();
        Social.pick(2);
        String city = BookData.provinceItems[2];
        assertEquals(city, Social.text(edit, R.id.tt_revamp_address));
        // the classes come from the server; pick the second and the fourth
        edit.findViewById(R.id.classfyliner).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 4, 10000));
        Social.pick(1);
        Social.pick(3);
        Social.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[都市, 科幻]", texts(edit.findViewById(R.id.classfilysumliner)).toString());
        edit.findViewById(R.id.but_revamp_tijiao).performClick();
        assertTrue(AppHost.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Social.type(edit, R.id.infoEditText, "喜欢在雨天读书");
        edit.findViewById(R.id.bt_revampdo_putinintro).performClick();
        assertTrue(AppHost.runUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        edit.findViewById(R.id.bt_revampdo_putinintro).performClick();
        assertEquals("您并没有修改，无法提交", ShadowToast.getTextOfLatestToast());

        // back in the space, which loads again
        edit.findViewById(R.id.bt_revampdmain_returnbut).performClick();
        MyDomainActivity again = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals(city, Social.text(again, R.id.tt_mydomain_usercity));
        assertEquals("喜欢在雨天读书", Social.text(again, R.id.tt_mydomain_userintro));
        assertEquals("[都市, 科幻]", texts(again.findViewById(R.id.xianglinear)).toString());
    }

    @Test
    public void changePasswordThenSetAndChangeTheSecurityQuestion() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "changer01", "改密码的人", "old123", "", "");
        Social.tab(frame, 2);
        Social.loaded(Social.page(frame, MyDomainActivity.class)).findViewById(R.id.tatalememberliner).performClick();
        Social.page(frame, RevampDomainActivity.class).findViewById(R.id.bt_revamp_passwordbnt).performClick();
        ModificationPassWordActivity change = Social.page(frame, ModificationPassWordActivity.class);
        assertFalse(change.findViewById(R.id.et_modification_accoutnumber).isEnabled());
        Social.type(change, R.id.et_modification_password, "wrong1");
        Social.type(change, R.id.et_modification_enwpassword1, "new123");
        Social.type(change, R.id.et_modification_enwpassword2, "new124");
        change.findViewById(R.id.tt_modification_refer).performClick();
        assertEquals("输入旧密码不正确", error(change, R.id.et_modification_password));
        assertEquals("确认密码与新密码不同", error(change, R.id.et_modification_enwpassword2));

        // no question yet: the set dialog
        change.findViewById(R.id.btn_retrieve_modi).performClick();
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(set, R.id.et_addquestion_dialog, "出生的城市");
        Social.type(set, R.id.et_addanswear_dialog, "苏州");
        Social.press(set, DialogInterface.BUTTON_POSITIVE);
        assertEquals("密保修改成功", ShadowToast.getTextOfLatestToast());
        // now the change dialog, which asks the current answer
        change.findViewById(R.id.btn_retrieve_modi).performClick();
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("出生的城市", Social.text(reset, R.id.tv_oldquestion_dialog));
        Social.type(reset, R.id.et_oldanswear_dialog, "杭州");
        Social.type(reset, R.id.et_newquest_dialog, "第一本书");
        Social.type(reset, R.id.et_newanswear_dialog, "西游记");
        Social.press(reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals("问题与答案不匹配", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.btn_retrieve_modi).performClick();
        reset = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(reset, R.id.et_oldanswear_dialog, "苏州");
        Social.type(reset, R.id.et_newquest_dialog, "第一本书");
        Social.type(reset, R.id.et_newanswear_dialog, "西游记");
        Social.press(reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals("密保修改成功", ShadowToast.getTextOfLatestToast());

        Social.type(change, R.id.et_modification_password, "old123");
        Social.type(change, R.id.et_modification_enwpassword2, "new123");
        change.findViewById(R.id.tt_modification_refer).performClick();
        assertTrue(AppHost.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Social.page(frame, RevampDomainActivity.class);
        assertEquals("new123", change.getSharedPreferences("EKD_SHARE_LOGIN_TAG", 0).getString("EKD_LOGIN_PASSWORD", ""));
        assertTrue(LogActivity.login("changer01", "new123", change));
        assertEquals(1, com.norvilor.StatusFetcher.fetchState("changer01"));
        assertEquals("第一本书", com.norvilor.StatusFetcher.message);
    }

    @Test
    public void avatarFromTheBuiltInHeadsTheGalleryAndTheCamera() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "avatar01", "换头像的人", "head123", "", "");
        Social.tab(frame, 2);
        Social.loaded(Social.page(frame, MyDomainActivity.class)).findViewById(R.id.tatalememberliner).performClick();
        RevampDomainActivity edit = Social.page(frame, RevampDomainActivity.class);

        HeadActivity head = openHeads(frame, edit);
        GridView heads = head.findViewById(R.id.gw_camer_GridView01);
        heads.performItemClick(heads.getAdapter().getView(4, null, heads), 4, 0);
        head.findViewById(R.id.but_camera_savebnt).performClick();
        assertTrue(AppHost.runUntil(head::isFinishing, 10000));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(avatarUrl().endsWith("/img/head/head05.png"));

        // a gallery photo, which the crop tool makes 140 x 140
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        picture(photo, Color.BLUE);
        head = openHeads(frame, edit);
        head.findViewById(R.id.btn_01).performClick();
        ShadowActivity.IntentForResult pick = Social.request(head);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Social.deliver(head, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(head, Uri.fromFile(photo));
        byte[] cropped = upload(head);
        assertArrayEquals(cropped, get(avatarUrl()));

        // a camera photo: the camera writes the file the app named
        head = openHeads(frame, edit);
        head.findViewById(R.id.btn_02).performClick();
        ShadowActivity.IntentForResult shot = Social.request(head);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), Color.GREEN);
        Social.deliver(head, shot.requestCode, Activity.RESULT_OK, null);
        crop(head, output);
        String before = avatarUrl();
        assertArrayEquals(upload(head), get(avatarUrl()));
        assertNotEquals(before, avatarUrl());
    }

    @Test
    public void guestbookPostThenPreviewAndFullListWithTheMenuRefusingOneself() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "guest01", "留言的人", "word123", "", "");
        Social.tab(frame, 2);
        MyDomainActivity space = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals(android.view.View.VISIBLE, space.findViewById(R.id.mydomain_liner_lese).getVisibility());
        space.findViewById(R.id.bt_mydomain_leaveobut).performClick();
        assertEquals("留言内容不能为空,且不能只输入空格！", ShadowToast.getTextOfLatestToast());
        Social.type(space, R.id.te_mydomain_leaveword, "第一条留言");
        space.findViewById(R.id.bt_mydomain_leaveobut).performClick();
        assertTrue(AppHost.runUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // the space opens again with the message
        MyDomainActivity again = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertNotSame(space, again);
        assertEquals("留言板(1)", Social.text(again, R.id.tt_mydomain_sum));
        assertEquals("[留言的人, 第一条留言]", List.of(texts(again.findViewById(R.id.llfl_mydomain_myleaveword)).get(0),
                texts(again.findViewById(R.id.llfl_mydomain_myleaveword)).get(2)).toString());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.mydomain_liner_lese).getVisibility());

        again.findViewById(R.id.ll_mydomain_myleavewordsmoe).performClick();
        LeaveWordActivity all = Social.page(frame, LeaveWordActivity.class);
        assertEquals("留言的人的留言", Social.text(all, R.id.tt_eavewprd_name));
        ListView list = all.findViewById(R.id.list_leavewword_datalist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertEquals("1/1", Social.text(all, R.id.numtext));
        String[] refusals = { "这已经是”留言的人“的地盘了", "不能关注自己", "不能给自己发信息", "不允许举报自己" };
        for (int item = 0; item < 4; item++) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            Social.pick(item);
            if (item == 3) {
                AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
                Social.type(report, R.id.et_menu_comment, "测试举报");
                Social.press(report, DialogInterface.BUTTON_POSITIVE);
                AppHost.runUntil(() -> "不允许举报自己".equals(ShadowToast.getTextOfLatestToast()), 5000);
            }
            assertEquals(refusals[item], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void guestbookMenuVisitsFollowsMessagesAndReportsTheWriter() throws Exception {
        ActivityGroup frame = Social.start();
        MyDomainActivity space = Social.login(frame, "reader01", "123456");
        space.findViewById(R.id.ll_mydomain_myleavewordsmoe).performClick();
        LeaveWordActivity all = Social.page(frame, LeaveWordActivity.class);
        assertEquals("书虫小王的留言", Social.text(all, R.id.tt_eavewprd_name));
        ListView list = all.findViewById(R.id.list_leavewword_datalist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("月下独酌")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        menu(list, row, 1);
        assertTrue(AppHost.runUntil(() -> "已经关注过".equals(ShadowToast.getTextOfLatestToast()), 10000));
        menu(list, row, 3);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(report, R.id.et_menu_comment, "   ");
        Social.press(report, DialogInterface.BUTTON_POSITIVE);
        assertEquals("举报内容不能为空,且不能输入纯空格", ShadowToast.getTextOfLatestToast());
        menu(list, row, 3);
        report = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(report, R.id.et_menu_comment, "广告留言");
        Social.press(report, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> "举报提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        menu(list, row, 2);
        Activity compose = Social.follow(frame, 5000);
        assertTrue(compose instanceof InformationActivity);
        assertEquals("月下独酌", Social.text(compose, R.id.et_information_sidekickeidt));
        menu(list, row, 0);
        MyDomainActivity other = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals("月下独酌", Social.text(other, R.id.tt_mydomain_usernickname));
    }

    private static void menu(ListView list, int row, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        Social.pick(item);
    }

    private static HeadActivity openHeads(ActivityGroup frame, RevampDomainActivity edit) {
        edit.findViewById(R.id.bnt_touxiang).performClick();
        return (HeadActivity) Social.follow(frame, 5000);
    }

    /** The host's photo: a JPEG under the SD card. */
    private static void picture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The crop tool's part: the picture it was asked to crop, back as 140 x 140 "data". */
    private static void crop(HeadActivity head, Uri expected) {
        ShadowActivity.IntentForResult crop = Social.request(head);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(expected, crop.intent.getData());
        Bitmap picture = BitmapFactory.decodeFile(crop.intent.getData().getPath());
        Intent result = new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 140, 140, true));
        Social.deliver(head, crop.requestCode, Activity.RESULT_OK, result);
    }

    /** Save: the bytes the app uploads are those of its temp.jpg. */
    private static byte[] upload(HeadActivity head) throws Exception {
        head.findViewById(R.id.but_camera_savebnt).performClick();
        assertTrue(AppHost.runUntil(head::isFinishing, 10000));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        return Files.readAllBytes(new File(head.getFilesDir(), "temp.jpg").toPath());
    }

    private static String avatarUrl() throws Exception {
        return new String(get(AppUtils.userImageUrl + URLEncoder.encode(UserInfo.nickName, "UTF-8")), "UTF-8")
                .replaceAll("</?root>", "");
    }

    private static byte[] get(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** The texts of the buttons or labels under a layout, in order. */
    static List<String> texts(android.view.View v) {
        List<String> list = new ArrayList<>();
        if (v instanceof TextView) {
            list.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return list;
    }

    /** The member list's names once it has loaded. */
    static List<String> names(MemberActivity members) {
        ListView list = members.findViewById(R.id.progressionlist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.TextView01)).getText().toString());
        }
        return names;
    }
}
