/*
 * Shows a grid of medals for one user or for a family, with SVGA header effects, and lets the
 * viewer start lighting up a medal the shown user does not own. onCreate binds the views, then
 * initData reads the intent, requests cached and remote medals and wires the adapter, and then
 * initAnimations starts the header effects. Task results arrive in onSuccess22 and become messages
 * for messageHandler, which rebuilds the medals list on the main thread. In user mode the handler
 * also keeps re-picking owned medals to highlight every 2.5 seconds. Gift lists passed to
 * showLightUpConfirm are sent as chat messages after the viewer confirms.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.table.cache.UserCacheDao;
import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.common.CommonConfig;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.RequestByTypeTask;
import com.obdario.live.asynctask.MedalLightUpTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.message.sender.MessageSender;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.MedalItemBinder;
import com.obdario.view.adapter.binder.MedalItemButtonBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示用户勋章列表的界面
 */
public class GetMedalListNewActivity extends BaseActivity implements ResultListener {

    /**
     * Points at the live activity from onCreate until onDestroy, so other code can reach it; it is
     * null at all other times.
     */
    public static GetMedalListNewActivity instance = null;
    TextView titleView;
    private Button backButton;
    private SVGAImageView headerSvga;
    private SVGAImageView leftLightSvga, rightLightSvga, lightSvga;
    private RecyclerView medalRecycler;
    private String familyId = "";   //家族Id
    private String userId = "";   //用户Id
    private String familyName = "";   //家族名称
    private String headerUrl;
    /**
     * Backing list of the adapter. messageHandler refills it in place and appends one button entry
     * last, so the grid and the span lookup both read this same list.
     */
    private List<MedalEntity> medals = new ArrayList<>();
    /**
     * Read from the "index" extra; the value 1 switches the request, the title and the click
     * handling to family mode.
     */
    private int openIndex;     //0:用户个人中心勋章列表，1：家族中心勋章列表
    public String showName = "";
    private JsonParser jsonParser = new JsonParser();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Shared with the header SVGA drawable: applyMedalList puts text under the key "lightup" and
     * the avatar load puts a bitmap under the key "head".
     */
    private SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
    private boolean animationPlayed = false; // 标记背景光效是否已开始播放

    /**
     * Recounted after each refill from entries whose is_own is "1"; it bounds the page scan and
     * the fallback pick in the highlight cycle.
     */
    private int ownedTotal = 0;     //用户已拥有勋章总数
    private Random random = new Random();  //随机数
    /**
     * Positions lit in the current highlight cycle, checked so that a repeated random draw does
     * not count twice toward lightCount.
     */
    private List<Integer> startedIndexes = new ArrayList<>();  //点亮指定勋章的集合标记
    public MedalEntity currentMedal;   //当前选中勋章实体
    private int pageSize = 12;  //分页数
    private int pageIndex = 0;
    private static final int DEFAULT_SPAN_COUNT = 3; // 每行显示的勋章数
    private static final int DEFAULT_DIVISOR = 4;
    /**
     * On a fully owned page lightCount is nextInt(3) + 1, so it is between 1 and 3.
     */
    private int randomRange = 3;    //每页随机取值范围
    private int randomMin = 1;    //每页随机取值最小值
    public static final int SPAN_COUNT = 3;
    public static final int PAGE_SIZE = 12;

    private int ownedInPage = 0;
    /**
     * On a page that is not fully owned, lightCount is drawn from 1 to ownedInPage / 4 + 1; for
     * example 7 owned gives nextInt(2) + 1, so 1 or 2.
     */
    private int shuffleDivisor = DEFAULT_DIVISOR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        initStatus = false; // 全屏幕（状态栏显示）
        setContentView(R.layout.activity_medal_new_list);
        SvgaManager.getInstance().preloadMedalSvgas();
        setRootViewFitsSystemWindows(false);
        ActivityTracker.StatusBarHelper.setup(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_space));
        instance = this;
        // setupViews must come first, because initData writes the title and binds the recycler.
        setupViews();
        initData();
        // Runs after initData because initData sets headerUrl, which the avatar load here reads.
        initAnimations();
    }

    private void setupViews() {
        titleView = findViewById(R.id.public_titlebar_layou_title);
        backButton = findViewById(R.id.navbar_leftButton);
        headerSvga = findViewById(R.id.headersvga);
        leftLightSvga = findViewById(R.id.left_light_svga);
        rightLightSvga = findViewById(R.id.right_light_svga);
        lightSvga = findViewById(R.id.light_svga);
        medalRecycler = findViewById(com.xinmei.android.R.id.recycler_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three columns per row; the lookup below decides how many of them each entry takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The button entry spans all 3 columns so it sits alone on the last row; each
                // medal takes one cell.
                if (medals != null) {
                    if (medals.get(position).isButton()) {
                        return SPAN_COUNT;  //当前item显示所有列
                    } else {
                        return 1;  //当前方法返回值表示这个Item在列表中的一行占几个位置，这里就直接写死了
                    }
                }
                return SPAN_COUNT;
            }
        });
        medalRecycler.setLayoutManager(gridLayoutManager);
    }

    private void initAnimations() {
        // The header effect plays once and keeps its last frame. Its drawable is built with
        // dynamicEntity, so the avatar and the text set elsewhere are drawn inside it.
        SvgaManager.getInstance().loadSvga(this, "medal_title_svga_circular", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                headerSvga.setImageDrawable(drawable);
                headerSvga.setLoops(1);
                headerSvga.setClearsAfterStop(false);
                headerSvga.startAnimation();

                headerSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {
                        // The looping background light starts once the header passes frame 12, or
                        // when the header finishes if it never reports such a frame; the flag
                        // stops it from starting twice.
                        if (i > 12) {
                            if (!animationPlayed) {
                                animationPlayed = true;
                                playSvga(lightSvga, "medal_title_bg_light", true);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (!animationPlayed) {
                            animationPlayed = true;
                            playSvga(lightSvga, "medal_title_bg_light", true);
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
            }

            @Override
            public void onError() {
            }
        });
        // The avatar is center-cropped, then cut to a circle, and fetched with submit with no view
        // target, so it only reaches the screen through the header's "head" slot.
        CircleCrop transform = new CircleCrop();
        ImageLoader.with(this)
                .asBitmap()
                .load(headerUrl)
                .placeholder(R.drawable.common_def_image_header_circle)
                .transform(new CenterCrop(), transform)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Posts the bitmap to the UI thread, where the header drawable is drawn,
                        // before putting it into the shared entity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dynamicEntity.setDynamicImage(resource, "head");
                            }
                        });
                        // Returning false lets Glide go on with its normal handling of the result.
                        return false;
                    }
                }).submit();
        // The side lights play once each and hold their final frame.
        playSvga(rightLightSvga, "medal_light_right", false);
        playSvga(leftLightSvga, "medal_light_left", false);
    }

    /**
     * Loads an SVGA file by name through SvgaManager. With isRepeat true it loops forever (-1);
     * with false it plays once and keeps the last frame visible. On a load error the view is left
     * as it was.
     */
    private void playSvga(SVGAImageView svga, String name, final boolean isRepeat) {
        SvgaManager.getInstance().loadSvga(this, name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svga.setImageDrawable(drawable);
                if (isRepeat) {
                    svga.setLoops(-1);
                } else {
                    svga.setLoops(1);
                    svga.setClearsAfterStop(false);
                }
                svga.startAnimation();

                svga.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Shows this user's last saved list before the network reply comes in, reading the
     * "medal_list" entry that onSuccess22 writes. A blank entry shows nothing, and that includes
     * the empty string saved when a reply carried no data.
     */
    private void loadCachedMedals() {
        UserCacheDao dbManager = UserCacheDao.getInstance();
        String cachedMedals = dbManager.query(StringUtils.nullToEmpty(userId), "medal_list");
        if (!StringUtils.isBlank(cachedMedals)) {
            MedalListDataBean bean = jsonParser.fromJson(cachedMedals, MedalListDataBean.class);
            applyMedalList(bean);
        }
    }

    public void initData() {
        // When the "userid" extra is missing, the logged-in user is used, so opening the screen
        // with no extra shows one's own medals.
        userId = getIntent().getStringExtra("userid");
        if (StringHelper.isEmpty(userId)) {
            userId = ApplicationBase.getLoginUser().getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");       //家族Id
        familyName = getIntent().getStringExtra("familyName");   //家族名称
        openIndex = getIntent().getIntExtra("index", 0);  //0：默认用户个人中心勋章列表   1：家族中心勋章列表
        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        headerUrl = getIntent().getStringExtra("KEY_SHOWHEADER");
        if (StringUtils.isNullOrEmpty(headerUrl) && ApplicationBase.getUserInfo() != null &&
                !StringUtils.isNullOrEmpty(ApplicationBase.getUserInfo().getAvatar())) {
            headerUrl = ApplicationBase.getUserInfo().getAvatar();
        }
        // Viewing one's own medals always shows "我", even when a name was passed, so the title
        // becomes "我的勋章".
        showName = TextUtils.isEmpty(showName) ? "我" : showName;
        if (StringUtils.nullToEmpty(UserManager.getInstance().getUserId()).equals(userId)) {
            showName = "我";
        }
        if (openIndex == 1) {
            titleView.setText((StringHelper.isEmpty(familyName) ? "" : familyName) + "家族的勋章");
        } else {
            titleView.setText(showName + "的勋章");
        }
        // requestMedals may apply the cached list at once, but the list changes go through
        // messageHandler, so the list is filled only after this method has bound the adapter.
        requestMedals();
        adapter.setItems(medals);
        MedalItemBinder medalItemBinder = new MedalItemBinder(userId, this, medalRecycler);
        medalItemBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                if (data instanceof MedalEntity) {
                    MedalEntity entity = (MedalEntity) data;
                    if (entity != null) {
                        // Only in user mode, and only for a medal with is_own "0" and islitup "1",
                        // does a tap start the light-up query. currentMedal is kept because the
                        // success dialog reads its prestige and description. Every other tap opens
                        // the medal detail screen.
                        if (openIndex != 1 && entity.getIs_own().equals("0") && entity.getIslitup().equals("1")) {
                            currentMedal = entity;
                            lightUpMedal(entity.getId());   //查看该勋章点亮所需条件
                        } else {
                            Intent intent = new Intent(GetMedalListNewActivity.this, MedalDialogActivity.class);
                            intent.putExtra("medal", entity);
                            intent.putExtra("index", openIndex);
                            intent.putExtra("toUserid", userId);
                            startActivity(intent);
                        }
                    }
                }
            }

        });
        // The linker index picks a binder by the order passed to to(): 0 is MedalItemBinder for
        // medals and 1 is MedalItemButtonBinder for the trailing button entry.
        adapter.register(MedalEntity.class).to(medalItemBinder, new MedalItemButtonBinder()).withLinker(new Linker<MedalEntity>() {
            @Override
            public int index(int position, @NonNull MedalEntity medalEntity) {
                return medalEntity.isButton() ? 1 : 0;
            }
        });
        medalRecycler.setAdapter(adapter);
    }

    /**
     * Family mode asks RequestByTypeTask, with id 82, for the family's medals. User mode first
     * shows the cache, then asks MedalListTask with id 3. These ids match the branches in
     * onSuccess22.
     */
    public void requestMedals() {
        if (openIndex == 1) {
            new RequestByTypeTask(this, 82).execute(new String[]{familyId});
        } else {
            loadCachedMedals();
            new MedalListTask(this, 3).execute(new String[]{userId});
        }
    }

    /**
     * Does nothing while the activity is finishing or destroyed. When OK is picked, the dialog
     * closes at once and the gifts are sent 700 ms later through a post on titleView; other picks
     * are ignored here. Each list item must be a Gift, because sendGiftMessages casts each one.
     */
    public void showLightUpConfirm(final List list, final String userId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final CustomObdarioDialogs customDialog = new CustomObdarioDialogs(this);
        customDialog.setTitle("提示");
        customDialog.setMessage("确认点亮勋章吗?");
        customDialog.setCancelable(true);
        customDialog.setButtonTexts(
                "确定",
                "再看看",
                null
        );
        customDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogResult, CustomObdarioDialogs dialog, Object addData, Object view) {
                if (DialogEnum.DialogPick.ok.equals(dialogResult)) {
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                sendGiftMessages(list, userId);
                            }
                        }
                    }, 700);
                    customDialog.dismiss();
                }
            }
        });
        customDialog.show();
    }

    /**
     * Sends the medal id, the shown user and an empty third value; both constructor arguments are
     * this activity, so the results come back through its ResultListener methods.
     */
    public void lightUpMedal(String medalId) {
        new MedalLightUpTask(this, this).execute(new String[]{medalId, userId, ""});
    }

    /**
     * Requires currentMedal to be set, because its prestige and description fill the dialog; the
     * tap handler in initData sets it before calling lightUpMedal.
     */
    public void showLightUpSuccessDialog(String medalName, String medalImage, String medalId, List<Gift> giftList, String sumgold) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        OneKeyLightMedalDialog dialog = new OneKeyLightMedalDialog();
        dialog.setExtraText("");
        dialog.setMedalImage(medalImage);
        dialog.setMedalId(medalId);
        dialog.setShowName(showName);
        dialog.setToUserId(userId);
        dialog.setMedalName(medalName);
        dialog.setGiftList(giftList);
        dialog.setPrestige(currentMedal.getPrestige());
        dialog.setDesc(currentMedal.getDesc());
        dialog.setContentFragment((ContentFragment) null);
        dialog.setSumGold(sumgold);
        dialog.setOneKeyMode(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        dialog.show(ft, OneKeyLightMedalDialog.TAG);
    }

    /**
     * Only the OK pick acts, and it opens the recharge screen.
     */
    public void showInsufficientBalanceDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final CustomObdarioDialogs customDialog = new CustomObdarioDialogs(this);
        customDialog.setTitle("钻石余额不足");
        customDialog.setMessage("无法进行礼品赠送，请充值钻石");
        customDialog.setCancelable(true);
        customDialog.setButtonTexts(
                "去充值",
                "取消",
                null
        );
        customDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogResult, CustomObdarioDialogs dialog, Object addData, Object view) {
                if (DialogEnum.DialogPick.ok.equals(dialogResult)) {
                    CommonUtil.openRecharge(GetMedalListNewActivity.this);
                }
            }
        });
        customDialog.show();
    }

    public void showLightUpErrorDialog(String medalName, String medalImage) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
        dialog.setMedalImage(medalImage);
        dialog.setMedalName(medalName);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        dialog.show(ft, OneKeyLightMedalErrorDialog.TAG);

    }

    /**
     * Uses id 85, which matches the branch in onSuccess22 that stores goldcoin and jifen.
     */
    public void requestGoldCoin() {
        new GoldCoinTask(this, 85).execute(new String[]{"goldcoin"});
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> params) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> params) {

    }

    /**
     * Dispatches on the task id: 3 is the user list, 82 is the family list, 85 is the balances,
     * and 12 carries errno, name, image, id, result and sumgold for a light-up query.
     */
    @Override
    public void onSuccess22(int taskId, Map<String, Object> params) {
        if (taskId == 3) {
            MedalListDataBean medalListData = (MedalListDataBean) params.get("list");
            String cacheJson = "";
            if (medalListData != null) {
                applyMedalList(medalListData);
                cacheJson = jsonParser.toJson(medalListData);
            }
            // Saves even when the reply had no list; the entry then becomes empty, and
            // loadCachedMedals skips it the next time.
            UserCacheDao.getInstance().save(StringUtils.nullToEmpty(userId), "medal_list", StringUtils.nullToEmpty(cacheJson));
        } else if (taskId == 82) {
            String resultStr = (String) params.get("resultStr");
            if (StringHelper.isNotEmpty(resultStr)) {
                JSONObject jsonObject = JsonUtils.toJsonObject(resultStr, false);
                if (jsonObject != null && jsonObject.has("data")) {
                    List<MedalEntity> list = (List<MedalEntity>) CommonConfig.gson.fromJson(jsonObject.optString("data").toString(), new TypeToken<ArrayList<MedalEntity>>() {
                    }.getType());

                    // Family data only refills the list through message 3. Message 4 is never sent
                    // on this path, so no medals are highlighted in family mode.
                    sendHandlerMessage(3, list);
                }
            }
        } else if (taskId == 85) {
            JSONObject resultObj = (JSONObject) params.get("result");
            if (resultObj != null) {
                try {
                    if (resultObj.has("goldcoin")) {
                        String goldcoin = resultObj.getString("goldcoin");
                        CommonUtil.saveGoldCoin(goldcoin); //保存金币数
                    }
                    if (resultObj.has("jifen")) {
                        String jifen = resultObj.getString("jifen");
                        // commit writes synchronously before returning.
                        ApplicationBase.sharedPreferences.edit().putString("jifen", jifen).commit();//保存积分
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (taskId == 12) {
            // errno is unboxed to int, so the params must carry it or a NullPointerException
            // follows.
            int errno = (Integer) params.get("errno");
            String medalName = (String) params.get("name");
            String medalImage = (String) params.get("image");
            String medalId = (String) params.get("id");
            if (errno == 0) {
                String result = (String) params.get("result");
                String sumgold = (String) params.get("sumgold");
                List<Gift> giftList = new Gson().fromJson(result, new TypeToken<ArrayList<Gift>>() {
                }.getType());
                // An empty gift list opens the detail screen without its button. A null list falls
                // through to the else branch and shows the success dialog with null gifts.
                if (giftList != null && giftList.size() < 1) {
                    //跳转到无赠送功能的勋章点亮条件界面
                    if (currentMedal != null) {
                        Intent intent = new Intent(this, MedalDialogActivity.class);
                        intent.putExtra("showButton", false);
                        intent.putExtra("medal", currentMedal);
                        intent.putExtra("index", openIndex);
                        intent.putExtra("toUserid", userId);
                        startActivity(intent);
                    }
                } else {
                    showLightUpSuccessDialog(medalName, medalImage, medalId, giftList, sumgold);
                }
            } else {
                showLightUpErrorDialog(medalName, medalImage);
            }
        }
    }

    @Override
    public void onFailure2(int taskId, Map<String, Object> params) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removing all queued messages stops the message 4 loop that reschedules itself every 2.5
     * seconds and would otherwise keep changing this activity's list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any text goes to the "lightup" slot, drawn in white at 9 dp. Message 3 then refills the list
     * and message 4 starts highlighting; both go to the same handler in order, so highlighting
     * sees the refilled list.
     */
    private void applyMedalList(MedalListDataBean data) {
        if (data == null) {
            return;
        }
        if (!StringUtils.isBlank(data.getText())) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DensityUtil.dpToPx(GetMedalListNewActivity.this, 9.0F));
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#ffffff"));
            dynamicEntity.setDynamicText(StringUtils.nullToEmpty(data.getText()), textPaint, "lightup");
        }
        sendHandlerMessage(3, data.getData());
        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, the main
     * thread, and every list change below happens there.
     */
    private Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // msg.obj must be a non-null list. The button entry is appended after it, so
                    // it is always last, and ownedTotal counts entries whose is_own is "1".
                    ArrayList<MedalEntity> list = (ArrayList<MedalEntity>) msg.obj;
                    medals.clear();
                    medals.addAll(list);
                    MedalEntity buttonM = new MedalEntity();
                    buttonM.setButton(true);
                    medals.add(buttonM);
                    ownedTotal = 0;
                    for (MedalEntity medal : medals) {
                        if (medal != null && "1".equals(medal.getIs_own())) {
                            ownedTotal++;
                        }
                    }
                    refreshAdapter();
                    break;
                case 4:
                    // Drops any queued 4, so at most one cycle stays pending once this one
                    // reschedules itself.
                    messageHandler.removeMessages(4);
                    //点亮列表数据存在时才随机抽取用户拥有勋章进行点亮
                    if (medals != null) {
                        boolean hasLighted = false;
                        if (ownedTotal > 0) {
                            // Each cycle clears every highlight and starts again from page 0.
                            startedIndexes.clear();
                            pageIndex = 0;
                            //全部恢复未点亮状态
                            for (MedalEntity entity : medals) {
                                entity.setStart(false);
                            }
                            //先在每一页随机产生需要点亮的勋章
                            do {
                                ownedInPage = 0;
                                // Counts owned entries from pageSize * pageIndex up to the next
                                // page, capped at ownedTotal. For example, with ownedTotal 5 and
                                // the first five owned, page 0 gives ownedInPage 5, and the loop
                                // then stops because 5 is not 12.
                                for (int i = pageSize * pageIndex; i < pageSize * (pageIndex + 1) && i < ownedTotal; i++) {
                                    if (i < ownedTotal && "1".equals(medals.get(i).getIs_own())) {
                                        ownedInPage++;
                                    }
                                }
                                if (ownedInPage > 0) {
                                    int lightCount = random.nextInt(randomRange) + randomMin;   //随机选取点亮数,最小点亮数为1个
                                    if (ownedInPage != pageSize) {
                                        // Trace: ownedInPage 5 gives 5 / 4 + 1 = 2, so lightCount
                                        // becomes nextInt(2) + 1, which is 1 or 2.
                                        int randomIndex = ownedInPage / shuffleDivisor + 1;
                                        if (randomIndex > 0) {
                                            lightCount = random.nextInt(randomIndex) + randomMin;
                                        } else {
                                            lightCount = 1;
                                        }
                                    }
                                    if (lightCount >= ownedInPage) {    //若随机点亮数大于或等于已拥有勋章数，则取随机点亮数=已拥有勋章数-1
                                        // For example, ownedInPage 2 with lightCount 2 becomes 1,
                                        // and ownedInPage 1 becomes 0, so a page with one owned
                                        // medal lights none here.
                                        lightCount = ownedInPage > 1 ? ownedInPage - 1 : 0;
                                    }
                                    while (lightCount > 0) {
                                        // Draws positions among the first ownedInPage slots of the
                                        // page until lightCount owned, not-yet-lit positions have
                                        // been marked.
                                        int randomIndex = random.nextInt(ownedInPage) + (pageSize * pageIndex);
                                        if (randomIndex <= medals.size() - 1) {
                                            if (!startedIndexes.contains(randomIndex) && "1".equals(medals.get(randomIndex).getIs_own())) {
                                                medals.get(randomIndex).setStart(true);    // 本次已拥有的勋章随机点亮
                                                startedIndexes.add(randomIndex);
                                                lightCount--;
                                                hasLighted = true;
                                            }
                                        }
                                    }
                                }
                                pageIndex++;
                            } while (ownedInPage == pageSize);
                        }
                        // If no page lit anything, one position below ownedTotal is lit, provided
                        // it comes before the last entry.
                        if (!hasLighted && ownedTotal > 0) {
                            int randomIndex = random.nextInt(ownedTotal);
                            //保底：随机点亮一个已拥有的勋章
                            if (medals.size() - 1 > randomIndex) {
                                medals.get(randomIndex).setStart(true);
                            }
                        }
                        // Reschedules itself, so the highlights reshuffle every 2.5 seconds until
                        // onDestroy clears the queue.
                        messageHandler.sendEmptyMessageDelayed(4, 2500);
                    }
                    break;
            }
        }
    };

    /**
     * For each gift it sends a chat message where needed and then plays the local gift effect.
     * After the loop it posts one "EVENT_CODE_0009" event so listeners refresh once for the whole
     * batch.
     */
    private void sendGiftMessages(List list, final String userId) {
        for (Object object : list) {
            Gift gift = (Gift) object;
            // The sender id is read from shared preferences, not from the userId parameter, which
            // is the receiver.
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.applicationContext).getStringValue("userid");
            ChatMessageDao mDao = ChatMessageDao.getInstance(userid);
            RecentMessageDao recentDao = RecentMessageDao.getInstance(userid);
            // For the target "8000" no chat message is built; that gift only gets the local effect
            // at the end of the loop.
            if (!userId.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setBody(CommonConfig.gson.toJson(gift));
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(userid + nextMsgTime());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userid);
                chatMessage.setToUserid(userId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // The gift count is stored as fileLength; a num that is not numeric throws
                // NumberFormatException and stops the remaining gifts.
                chatMessage.setFileLength(Integer.parseInt(gift.getNum()));
                ChatMessageFactory.sendToUser("gift", ChatMessageFactory.buildMessageBody(chatMessage, ""), userId);
                // Only when the receiver is someone else is the message stored, sent through
                // MessageSender and put in recent chats; sendToUser above runs in both cases.
                if (!userId.equals(userid)) {
                    mDao.saveMessage(chatMessage);
                    MessageSender.sendMessage(chatMessage);
                    RecentMessage recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
                    recentDao.saveRecentWithType(recentMessage);
                    RecentMessageUtils.updateRecentMessage(recentMessage);
                }
            }
            //本地赠送礼物请求处理
            MessageSender.onLocalGiftSent(gift.getImage(), "" + gift.getNum(), 1, true);
        }
        //礼物赠送统一刷新数据回调通知
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0009"));
    }

    /**
     * Static, so it is shared by all instances and keeps message-id times increasing across calls.
     */
    private static long lastMsgTime = 0;

    /** The time of a gift message's id: one millisecond after the last when a loop sends several at once. */
    static long nextMsgTime() {
        long now = System.currentTimeMillis();
        lastMsgTime = now > lastMsgTime ? now : lastMsgTime + 1;
        return lastMsgTime;
    }

    /**
     * Queues the work to messageHandler, so list changes happen on the main thread in the order
     * they are sent.
     */
    public void sendHandlerMessage(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        messageHandler.sendMessage(msg);
    }
}
