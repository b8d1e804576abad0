package com.obdario.dynamic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.SimpleCallback;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.asynctask.BlogActionAsyncTask;
import com.obdario.dynamic.asynctask.BlogPraiseAsyncTask;
import com.obdario.dynamic.asynctask.DynamicDataTask;
import com.obdario.dynamic.blog.BlogCacheReader;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.constant.RoutePaths;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of the dynamic list (DynamicListActivity's pager): the blogs of one tab ("type_name"),
 * optionally of one topic ("KEY_DYNAMIC_BLOG_TAG_ID"), loaded page by page. Row taps go through
 * {@link ItemChildClickListener} to {@link #actionHandler} and {@link #presenter}.
 */
public class DynamicListFragmentNew extends BasePagerFragment implements ResultListener {

    private static final int PAGE_SIZE = 20;

    /** The context of the attached activity (the inherited field is not visible to the row helpers). */
    Context mContext;
    RecyclerView listView;
    /** The empty view below the list header; HeaderHeightUpdater sizes it to the room left. */
    View contentView;
    BlogListNewAdapter listAdapter;
    final List<BlogEntity> blogList = new ArrayList<>();
    /** Blogs whose praise is on its way (a row's heart and its like button both praise). */
    private final java.util.Set<String> praising = new java.util.HashSet<>();
    int headerHeight;
    int clickedPosition = -1;
    /** The "indexFrom" source of the page (DynamicListActivity.FROM_*). */
    int pageType;
    /** "2": the chat buttons open the chat with chatUserId instead of the post's author. */
    String chatType;
    String chatUserId;
    final Presenter presenter = new Presenter();
    final ActionHandler actionHandler = new ActionHandler();

    private String typeName = "";
    private String blogTagId = "";
    private int pageIndex = 0;
    private boolean loading;
    /** A refresh was asked for while a page was loading; it starts when that page comes back. */
    private boolean refreshPending;
    private AlertDialog moreMenu;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        typeName = StringUtils.nullToEmpty(args.getString("type_name"));
        pageType = args.getInt("indexFrom", DynamicListActivity.FROM_HOME);
        blogTagId = StringUtils.nullToEmpty(args.getString("KEY_DYNAMIC_BLOG_TAG_ID"));
        chatType = args.getString("chatType");
        chatUserId = args.getString("chatUserId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listAdapter = new BlogListNewAdapter(blogList, actionHandler, pageType == DynamicListActivity.FROM_MY_PROFILE ? 2 : 1);
        listAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        listView.setAdapter(listAdapter);
        contentView = new View(inflater.getContext());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last row comes into view.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        return listView;
    }

    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        if (refresh) {
            if (loading) {
                refreshPending = true;
                return;
            }
            pageIndex = 0;
        }
        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        new DynamicDataTask(this).setTag(blogTagId)
                .execute(blogTagId, typeName, "", String.valueOf(pageIndex), String.valueOf(PAGE_SIZE), "");
    }

    /** Type 0: a page of blogs (DynamicDataTask); type 1: a blog was deleted (BlogActionAsyncTask). */
    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        String result = (String) paramsMap.get("resultStr");
        if (tag == 0) {
            loading = false;
            if (refreshPending) {
                refreshPending = false;
                pageIndex = 0;
                loadPage();
                return;
            }
            if (StringUtils.isEmpty(result) || listAdapter == null) {
                return;
            }
            List<BlogEntity> page = new BlogCacheReader().parseBlogList(result);
            if (pageIndex == 0) {
                blogList.clear();
            }
            if (page != null) {
                blogList.addAll(page);
            }
            pageIndex++;
            listAdapter.notifyDataSetChanged();
            if (blogList.isEmpty()) {
                showEmptyView();
            }
        } else if (tag == 1) {
            JSONObject json = StringUtils.isEmpty(result) ? null : JsonUtils.parseJson(result, false);
            if (json == null || json.optInt("errno", -1) != 0) {
                ToastUtil.show("删除失败");
                return;
            }
            String blogId = (String) paramsMap.get("blogId");
            for (int i = 0; i < blogList.size(); i++) {
                if (TextUtils.equals(blogId, blogList.get(i).getId())) {
                    blogList.remove(i);
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /** The empty view fills the list height left below the header. */
    private void showEmptyView() {
        if (contentView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            contentView.setLayoutParams(params);
            listAdapter.setEmptyView(contentView);
            if (listAdapter.getHeaderLayout() != null) {
                listView.post(new HeaderHeightUpdater(this, params));
            }
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    /** The row's "more" menu: the author may delete the post, others may report it. */
    void showMoreMenu(final BlogEntity blog, final int position) {
        if (getActivity() == null) {
            return;
        }
        final boolean own = TextUtils.equals(blog.getUserid(), ApplicationBase.getUserInfo().getUserid());
        moreMenu = new AlertDialog.Builder(getActivity())
                .setNegativeButton("取消", null)
                .setPositiveButton(own ? "删除" : "举报", (dialog, which) -> {
                    if (own) {
                        actionHandler.handle(104, blog, position, null);
                    } else {
                        ReportParamsBean bean = new ReportParamsBean(getActivity());
                        bean.setUserid(blog.getUserid());
                        bean.setReportScene("blog");
                        bean.setBlogId(StringUtils.parseLong(blog.getId()));
                        CommonUtil.report(bean);
                    }
                })
                .show();
    }

    /** Closes the "more" menu if it is open. */
    void clearSelection() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
        moreMenu = null;
    }

    /** Praises the row's blog; the heart and count change when the server accepts it. */
    void handleLoveClick(final int position, final ImageView loveView) {
        final BlogEntity blog = blogList.get(position);
        if ("1".equals(blog.getIs_praise()) || !praising.add(blog.getId())) {
            return;
        }
        new BlogPraiseAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                praising.remove(blog.getId());
                if (result == null || result.getErrno() != 0) {
                    return;
                }
                blog.setIs_praise("1");
                blog.setPraises(String.valueOf(StringUtils.parseInt(blog.getPraises()) + 1));
                listAdapter.notifyItemChanged(position + listAdapter.getHeaderLayoutCount());
            }
        }).execute(blog.getId());
    }

    /** The blog's pictures in the picture viewer (formIndex 1: blog pictures), each with where its cell sits. */
    private void openPictures(BlogEntity blog, int index) {
        UserPhotos photos = new UserPhotos();
        for (BlogImageEntity picture : blog.getPictures()) {
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            info.m_imageNetWorkUrl = picture.getLarge();
            info.m_icoNetWorkUrl = picture.getThumb();
            info.blog_id = blog.getId();
            info.userid = blog.getUserid();
            info.setImageViewInfo(picture.getImageViewInfo());
            photos.getAlbumInfos().add(info);
        }
        ARouter.getInstance().build(RoutePaths.AppRoutes.MULTIPIC_LOOK_BIG_IMAGE).withSerializable("userPhotos", photos)
                .withInt("curretPage", index).withInt("formIndex", 1).withSerializable("blogEntity", blog).navigation(mContext);
    }

    private void openUser(BlogEntity blog) {
        Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
        intent.putExtra("userid", blog.getUserid());
        startActivity(intent);
    }

    /** What the list's rows ask of the page, by code (the codes of BlogListNewAdapter's callback). */
    class ActionHandler implements FastCallBack {

        void handle(int code, Object data, Object position, Object extra) {
            if (!(data instanceof BlogEntity) || mContext == null) {
                return;
            }
            final BlogEntity blog = (BlogEntity) data;
            switch (code) {
                case 100: // author
                case 106: // author's voice sign
                    openUser(blog);
                    break;
                case 101: // the row's like button (layout_blog_send_gift: heart and praise count)
                    if (position instanceof Integer) {
                        handleLoveClick((Integer) position, null);
                    }
                    break;
                case 104: // delete, after a confirmation
                    new AlertDialog.Builder(mContext).setMessage("确定删除吗？")
                            .setPositiveButton("确定", (d, w) -> new BlogActionAsyncTask(DynamicListFragmentNew.this).startTask(blog.getId()))
                            .setNegativeButton("取消", null).show();
                    break;
                case 108: // a picture: the blog's pictures full screen, from the tapped one
                    openPictures(blog, position instanceof Integer ? (Integer) position : 0);
                    break;
                case 109: { // the video: the short-video screen on this blog
                    ArrayList<BlogEntity> videos = new ArrayList<>();
                    videos.add(blog);
                    ARouter.getInstance().build(RoutePaths.AppRoutes.PL_VIDEO_TEXTURE_VIEW_ACTIVITY)
                            .withSerializable("blogList", videos).withInt("position", 0).navigation(mContext);
                    break;
                }
                case 110: // accost with the offered gift
                    if (extra instanceof AccostInfo) {
                        AccostManager.getInstance().sendGiftAccost(mContext, blog.getUserid(), (AccostInfo) extra);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void callBack(int code, Object view, Object data, Object extra) {
            handle(code, view, data, extra);
        }

        @Override
        public void callBack(int code, Object data) {
            handle(code, data, null, null);
        }
    }

    /** The page's requests for chats, shares and accosts. */
    class Presenter {

        void startChat(String userId) {
            if (mContext == null || StringUtils.isEmpty(userId)) {
                return;
            }
            Intent intent = new Intent(mContext, NewChatActivity.class);
            intent.putExtra("userid", userId);
            startActivity(intent);
        }

        void shareBlog(BlogEntity blog, int position) {
            if (mContext == null || blog.getShare() == null) {
                return;
            }
            Intent intent = new Intent(mContext, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", blog.getShare());
            startActivity(intent);
        }

        /** The message button greets the author of the blog (an accost from the blog list). */
        void onMessageClick(String userId, String blogId) {
            sendAccost(userId, "", "", "blog", null);
        }

        void sendAccost(String userId, String giftId, String msgId, String scene, final BlogEntity blog) {
            AccostManager.getInstance().sendAccostRequest(userId, giftId, msgId, scene, new SimpleCallback() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (!StringUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /** Counts one share of a blog: [blog id, author id, share kind]; answers the new share count or "". */
    public static class ShareCountTask extends CallbackAsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... data) {
            if (data.length < 3 || StringUtils.isEmpty(data[0]) || StringUtils.isEmpty(data[1])) {
                return "";
            }
            NetResult.NetResponse response = NetApi.requestShare(StringUtils.parseLong(data[0]), data[1], data[2]);
            if (response.success && response.code == 200) {
                try {
                    JSONObject result = new JSONObject(response.body);
                    if (result.optInt("errno", -1) == 0) {
                        return result.optString("share");
                    }
                } catch (Exception e) {
                    return "";
                }
            }
            return "";
        }
    }
}
