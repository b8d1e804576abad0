package com.obdario.control.init;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.login.activity.LoginJobsTest.loggedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.R;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Navigator opening screens for a caller, and the UI kit's dialogs handing back the user's pick. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void navigatorOpensScreensForACaller() {
        String me = loggedInUser();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        String someone = String.valueOf(Long.parseLong(me) + 1);
        Navigator.openUserInfoDetail(caller, someone, new UserBaseInfo());
        Intent other = shadowOf(caller).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(someone, other.getStringExtra("userid"));
        assertEquals("", other.getStringExtra("KEY_USERINFODETAIL_AVATAR"));
        Navigator.openUserInfoDetail(caller, me, new UserBaseInfo());
        assertFalse(shadowOf(caller).getNextStartedActivity().hasExtra("KEY_USERINFODETAIL_AVATAR"));

        Navigator.playVideoAt(caller, "/sdcard/v.mp4", "m1", 2, "cover.png");
        Intent video = shadowOf(caller).getNextStartedActivity();
        assertEquals("/sdcard/v.mp4", video.getStringExtra("file_path"));
        Robolectric.buildActivity(PlayVideoActiviy.class, video).setup();

        Application app = RuntimeEnvironment.getApplication();
        Navigator.showAlertDialog(app, "审核通知", "确定", "稍后", "你的资料已通过审核", "audit", null);
        Activity alert = Robolectric.buildActivity(AlertDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("审核通知", ((TextView) alert.findViewById(R.id.control_customize_dialog_title)).getText().toString());
        assertEquals("你的资料已通过审核", ((TextView) alert.findViewById(R.id.control_customize_dialog_view_switch)).getText().toString());
    }

    @Test
    public void dialogsHandBackThePickAndClose() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> pick = new AtomicReference<>();

        CustomObdarioDialogs confirm = new CustomObdarioDialogs(host);
        confirm.setMessage("删除这张照片？");
        confirm.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (p, dialog, a, b) -> pick.set(p));
        confirm.show();
        confirm.findViewById(R.id.control_customize_dialog_button_cancel).performClick();
        assertEquals(DialogEnum.DialogPick.cancel, pick.get());
        assertFalse(confirm.isShowing());

        CustomObdarioListDialogs menu = new CustomObdarioListDialogs(host);
        menu.setItems(Arrays.asList(new ListDialogBinder.ListDialogBean("举报"),
                new ListDialogBinder.ListDialogBean(ListDialogBinder.ListDialogBean.DELETE)));
        menu.setOnItemClickListener((view, item) -> pick.set(item.getName()));
        menu.show();
        RecyclerView rows = menu.findViewById(R.id.recyclerView);
        until(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rel_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除", pick.get());
        assertFalse(menu.isShowing());
    }
}
