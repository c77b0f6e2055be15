/*
 * Robolectric tests drive the personal-space screens end to end through the helpers statically
 * imported from Social. Each test gets a fresh activity group from start, then either logs in to
 * an account whose data the server already holds or registers a new one. It then clicks views and
 * reads back their texts, toasts, dialogs and the requests the app sends. The first test covers an
 * own space, its feeds, guestbook and follow lists, and following another member. The others open
 * the profile editor of a newly registered account and change profile fields, the password and
 * security question, and the avatar.
 */
package com.lantarel.mydomain;

import static com.lantarel.mydomain.Social.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.*;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.register.*;
import com.norvilor.*;
import readerstub.ReaderServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    /**
     * reader01 is logged in with its known password, so the expected city, introduction and
     * classes are the values the server holds for that account.
     */
    @Test
    public void ownSpaceShowsProfileFeedsClassesAndLists_anotherSpaceFollowsAndUnfollows() throws Exception {
        ActivityGroup frame = start();
        MyDomainActivity space = login(frame, "reader01", "123456");
        assertEquals("我的地盘", text(space, R.id.tt_mydomain_titletext));
        assertEquals("北京", text(space, R.id.tt_mydomain_usercity));
        assertEquals("白天上班，晚上看书", text(space, R.id.tt_mydomain_userintro));
        // The class labels arrive as a List, so its toString gives the bracketed, comma-separated
        // form, in the order the labels are laid out.
        assertEquals("[玄幻, 科幻]", texts(space.findViewById(R.id.xianglinear)).toString());
        // the feeds (mine, and of those I follow): the latest four actions, each with its time
        assertTrue(text(space, R.id.tt_mydomain_mysum).matches("我的动态\\(\\d+\\)") && text(space, R.id.tt_mydomain_tasum).startsWith("新鲜事("));
        // Both feeds show four actions, and each action has a text plus its time, so each feed
        // holds 4 × 2 = 8 texts, and the two feeds together hold 16.
        assertEquals(16, texts(space.findViewById(R.id.llfl_mydomain_myllfl)).size() + texts(space.findViewById(R.id.llfl_mydomain_tallfl)).size());
        List<String> words = texts(space.findViewById(R.id.llfl_mydomain_myleaveword));
        assertTrue(words.containsAll(List.of("月下独酌", "来踩踩你的空间～", "Alice", "Nice shelf!")));
        // The follow button on one's own space does not send a request; it only shows a refusal
        // toast.
        click(space, R.id.mydomain_attentionbut);
        assertEquals("不能关注自己", toast());
        // a class opens its books; a feed row opens what it tells of
        ((ViewGroup) ((ViewGroup) space.findViewById(R.id.xianglinear)).getChildAt(0)).getChildAt(0).performClick();
        page(frame, com.lantarel.progression.Progressionay.class);
        back(frame);
        ((ViewGroup) space.findViewById(R.id.llfl_mydomain_myllfl)).getChildAt(0).performClick();
        // A feed row may open different kinds of pages, so the test only requires that the current
        // page has changed.
        assertNotSame(space, AppHost.currentPage(frame));
        back(frame);
        // Back returns to the same MyDomainActivity instance rather than a new one, so the space
        // view read earlier is still valid.
        assertSame(space, page(frame, MyDomainActivity.class));

        // the lists behind the counts: whom I follow, and my fans
        click(space, R.id.MyDomainActivity_attentionBut);
        // The follow-list button's label carries the count, so the list length must be known first
        // and is then checked against the label.
        List<String> follows = names(page(frame, MemberActivity.class));
        assertTrue(follows.containsAll(List.of("Alice", "月下独酌")));
        // Labels are compared exactly, spaces included: four spaces after 我的关注 here, and five
        // after 我的粉丝 below.
        assertEquals("我的关注    " + follows.size(), text(space, R.id.MyDomainActivity_attentionBut));
        back(frame);
        // The page is looked up again after back, so the click goes to whatever space page is
        // current.
        click(page(frame, MyDomainActivity.class), R.id.MyDomainActivity_LostBut);
        List<String> fans = names(page(frame, MemberActivity.class));
        assertTrue(fans.contains("月下独酌"));
        assertEquals("我的粉丝     " + fans.size(), text(space, R.id.MyDomainActivity_LostBut));
        back(frame);

        // the guestbook's row of 月下独酌 opens that space
        ((ViewGroup) space.findViewById(R.id.llfl_mydomain_myleaveword)).getChildAt(words.indexOf("月下独酌") / 3).performClick();
        // The visited space is a new MyDomainActivity, which goes through loaded before its texts
        // are read.
        MyDomainActivity other = loaded(page(frame, MyDomainActivity.class));
        assertEquals("他的地盘", text(other, R.id.tt_mydomain_titletext));
        assertEquals("月下独酌", text(other, R.id.tt_mydomain_usernickname));
        Button follow = other.findViewById(R.id.mydomain_attentionbut);
        // reader01 already follows 月下独酌, as the follow list above showed, so the button starts as
        // 取消关注.
        assertEquals("取消关注", follow.getText().toString());
        // Unfollowing and then following again leaves the server's follow state as it was, so the
        // assertions at the top still hold on the next run.
        follow.performClick();
        toast("取消关注成功");
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        toast("关注成功");
        assertEquals("取消关注", follow.getText().toString());
    }

    /** The member list's names once it has loaded. */
    static List<String> names(MemberActivity members) {
        // The method polls for up to 10 s until the adapter has more than one item, then takes
        // every item except the last. A count above 1 therefore means at least one name. Rows are
        // built with getView and a null convertView, so each is a fresh view and none is taken
        // from the screen.
        ListView list = members.findViewById(R.id.progressionlist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView01)).getText().toString());
        }
        return names;
    }

    /** My space's member area: the edit page of a new account. */
    private static RevampDomainActivity edit(ActivityGroup frame, String user, String nick) throws Exception {
        // The password and its confirmation are the same, so registration succeeds. The click on
        // the space's member area then opens that account's editor.
        register(frame, user, nick, "pass123", "pass123");
        click(space(frame), R.id.tatalememberliner);
        return page(frame, RevampDomainActivity.class);
    }

    @Test
    public void editSexAgeCityClassesFromTheServerAndIntroduction() throws Exception {
        ActivityGroup frame = start();
        RevampDomainActivity edit = edit(frame, "editor01", "编辑者");
        assertEquals("账号：editor01", text(edit, R.id.tt_revamp_zhanghu));
        click(edit, R.id.lin_revampdomain_sex);
        // pick(1) chooses the second entry of the sex dialog, which the next line expects to be
        // 女士.
        pick(1);
        assertEquals("女士", text(edit, R.id.tt_revamp_sex));
        // 130 is refused as an age and 25 is accepted.
        age(edit, "130");
        assertEquals("请填入正确年龄", toast());
        age(edit, "25");
        // The editor shows the freshly entered age as "25 岁", with a space. After the space is
        // reloaded it shows "25岁", without one (see the end of this test).
        assertEquals("25 岁", text(edit, R.id.tt_revampdo_age));
        click(edit, R.id.lin_revampdoma_address);
        // The province dialog's entry 2 shows as BookData.provinceItems[2], so the list indexes
        // match.
        pick(2);
        assertEquals(BookData.provinceItems[2], text(edit, R.id.tt_revamp_address));
        click(edit, R.id.classfyliner);
        // The class list comes from the server, so the test waits up to 10 s for all four entries
        // before picking any.
        assertTrue(AppHost.runUntil(() -> dialog().getListView() != null && dialog().getListView().getCount() == 4, 10000));
        pick(1);
        // Entries 1 and 3 are checked together and the result lists them in list order: 都市 and
        // then 科幻.
        pick(3);
        ok(dialog());
        assertEquals("[都市, 科幻]", texts(edit.findViewById(R.id.classfilysumliner)).toString());
        click(edit, R.id.but_revamp_tijiao);
        toast("修改成功");
        type(edit, R.id.infoEditText, "喜欢在雨天读书");
        click(edit, R.id.bt_revampdo_putinintro);
        toast("成功");
        // After one successful submit, a second submit of the same introduction is refused with a
        // toast.
        click(edit, R.id.bt_revampdo_putinintro);
        assertEquals("您并没有修改，无法提交", toast());

        // back in the space, which loads again
        click(edit, R.id.bt_revampdmain_returnbut);
        // Leaving the editor gives a new space page, so the saved city, introduction and classes
        // are read from the reloaded page.
        MyDomainActivity again = loaded(page(frame, MyDomainActivity.class));
        assertEquals(BookData.provinceItems[2], text(again, R.id.tt_mydomain_usercity));
        assertEquals("喜欢在雨天读书", text(again, R.id.tt_mydomain_userintro));
        assertEquals("[都市, 科幻]", texts(again.findViewById(R.id.xianglinear)).toString());
        click(again, R.id.tatalememberliner); // the editor again, with the saved age
        assertEquals("25岁", text(page(frame, RevampDomainActivity.class), R.id.tt_revampdo_age));
    }

    /**
     * The account is registered with pass123, so wrong1 fails the old-password check.
     */
    @Test
    public void changePasswordThenSetAndChangeTheSecurityQuestion() throws Exception {
        ActivityGroup frame = start();
        click(edit(frame, "changer01", "改密码的人"), R.id.bt_revamp_passwordbnt);
        ModificationPassWordActivity change = page(frame, ModificationPassWordActivity.class);
        // For a normal account the account-number field is disabled. A quick account instead
        // disables the old-password field (see AccountTest).
        assertFalse(change.findViewById(R.id.et_modification_accoutnumber).isEnabled());
        type(change, R.id.et_modification_password, "wrong1");
        type(change, R.id.et_modification_enwpassword1, "new123");
        type(change, R.id.et_modification_enwpassword2, "new124");
        click(change, R.id.tt_modification_refer);
        // A single submit reports both the wrong old password and the mismatched confirmation,
        // each as an error on its own field.
        assertEquals("输入旧密码不正确", error(change, R.id.et_modification_password));
        assertEquals("确认密码与新密码不同", error(change, R.id.et_modification_enwpassword2));
        // Every setUnavailable(true) is undone in a finally block, so the server is reachable
        // again even if the click throws.
        ReaderServer.setUnavailable(true);
        try {
            click(change, R.id.btn_retrieve_modi);
        } finally {
            ReaderServer.setUnavailable(false);
        }
        assertEquals("服务器异常，请稍后再试！", toast());
        // no question yet: the set dialog; a failed request is told as such
        click(change, R.id.btn_retrieve_modi);
        // No security question is set yet, so the button opens the dialog for setting one.
        type(dialog(), R.id.et_addquestion_dialog, "出生的城市");
        type(dialog(), R.id.et_addanswear_dialog, "苏州");
        ReaderServer.setUnavailable(true);
        try {
            // The set dialog is confirmed while the server is down, and the test expects 请求失败 from
            // that failed request.
            ok(dialog());
            toast("请求失败");
        } finally {
            ReaderServer.setUnavailable(false);
        }
        click(change, R.id.btn_retrieve_modi);
        type(dialog(), R.id.et_addquestion_dialog, "出生的城市");
        type(dialog(), R.id.et_addanswear_dialog, "苏州");
        ok(dialog());
        toast("密保修改成功");
        // now the change dialog, which asks the current answer
        question(change, "杭州");
        // Once a question exists, the same button opens the change dialog, which checks the
        // current answer, 苏州.
        toast("问题与答案不匹配");
        question(change, "苏州");
        toast("密保修改成功");

        // enwpassword1 still holds new123 from earlier, so confirming new123 makes the pair match,
        // while pass123 is the correct old password.
        type(change, R.id.et_modification_password, "pass123");
        type(change, R.id.et_modification_enwpassword2, "new123");
        click(change, R.id.tt_modification_refer);
        toast("修改成功");
        // A successful change leads back to the editor page.
        page(frame, RevampDomainActivity.class);
        // The new password is stored in the shared preferences under EKD_LOGIN_PASSWORD.
        assertEquals("new123", change.getSharedPreferences("EKD_SHARE_LOGIN_TAG", 0).getString("EKD_LOGIN_PASSWORD", ""));
        assertTrue(LogActivity.login("changer01", "new123", change));
    }

    /**
     * Opens the change dialog, checks that it shows the current question, and submits the given
     * answer with a new question and answer.
     */
    private static void question(ModificationPassWordActivity change, String answer) {
        click(change, R.id.btn_retrieve_modi);
        AlertDialog reset = dialog();
        assertEquals("出生的城市", text(reset, R.id.tv_oldquestion_dialog));
        type(reset, R.id.et_oldanswear_dialog, answer);
        type(reset, R.id.et_newquest_dialog, "第一本书");
        type(reset, R.id.et_newanswear_dialog, "西游记");
        ok(reset);
    }

    /**
     * Grid position 4 is the fifth built-in head, whose URL ends in head05.png.
     */
    @Test
    public void avatarFromTheBuiltInHeadsTheGalleryAndTheCamera() throws Exception {
        ActivityGroup frame = start();
        RevampDomainActivity edit = edit(frame, "avatar01", "换头像的人");
        HeadActivity head = heads(frame, edit);
        GridView grid = head.findViewById(R.id.gw_camer_GridView01);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        upload(head);
        assertTrue(avatarUrl().endsWith("/img/head/head05.png"));
        // a gallery photo, then a camera photo (the camera writes the file that the app names);
        // the crop tool gives each back as 140 x 140, and the server keeps the bytes of the app's temp.jpg
        for (int way : new int[] { R.id.btn_01, R.id.btn_02 }) {
            // btn_01 takes a gallery photo and btn_02 a camera photo. The head page is opened
            // again for each pass, since upload finishes it.
            click(head = heads(frame, edit), way);
            IntentForResult asked = request(head);
            // For the gallery, the test picks the file itself. For the camera, it writes to the
            // Uri that the app put in EXTRA_OUTPUT.
            Uri photo = way == R.id.btn_01 ? Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"))
                    : (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            // The button id is used as the fill colour, so the two photos differ and their uploads
            // cannot be mistaken for each other.
            b.eraseColor(way);
            new File(photo.getPath()).getParentFile().mkdirs();
            b.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo.getPath()));
            // The gallery answers with an Intent carrying the photo's Uri. The camera answers with
            // no Intent, because it has already written the file.
            deliver(head, asked.requestCode, Activity.RESULT_OK, way == R.id.btn_01 ? new Intent().setData(photo) : null);
            IntentForResult crop = request(head);
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            assertEquals(photo, crop.intent.getData());
            // The crop tool's answer is stood in for by the photo scaled to 140 × 140 and returned
            // under the "data" extra.
            b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo.getPath()), 140, 140, true);
            deliver(head, crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", b));
            upload(head);
            // The bytes served at the avatar URL must equal the app's temp.jpg, which shows that
            // upload sends that file.
            assertArrayEquals(Files.readAllBytes(new File(head.getFilesDir(), "temp.jpg").toPath()),
                    new URL(avatarUrl()).openStream().readAllBytes());
        }
    }

    /**
     * follow waits up to 5 s for the next page, which the cast requires to be a HeadActivity.
     */
    private static HeadActivity heads(ActivityGroup frame, RevampDomainActivity edit) {
        click(edit, R.id.bnt_touxiang);
        return (HeadActivity) follow(frame, 5000);
    }

    private static void upload(HeadActivity head) {
        click(head, R.id.but_camera_savebnt);
        // Saving finishes the page only after the upload, so the test waits up to 10 s for
        // finishing before reading the toast.
        assertTrue(AppHost.runUntil(head::isFinishing, 10000));
        assertEquals("头像修改成功", toast());
    }

    private static String avatarUrl() throws Exception {
        // The nickname is URL-encoded as UTF-8 because it can hold Chinese characters. The reply
        // is wrapped in root tags, which the regex removes on both sides.
        return call(AppUtils.userImageUrl + URLEncoder.encode(UserInfo.nickName, "UTF-8"), null, null).replaceAll("</?root>", "");
    }
}
