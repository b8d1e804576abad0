/*
 * A share screen that shows up to six share-channel rows, a top tip section and an invite row, and
 * sends the chosen entry to the matching platform. onCreate looks up the views, creates
 * faceGifHelper and then calls bindShareData, which replaces shareEntities with ShareHelper2's
 * list and fills row i from entry i. A click on row i records an analytics event and passes entry
 * i to shareToPlatform, which picks the route from the entry's type string. WeChat and Moments
 * first load the entry's image through ImageLoader and share once the load ends. QQ and Qzone go
 * to ShareHelper2, and their results come back through onActivityResult to the Tencent SDK.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share.ShareHelper2;
import com.obdario.share.UpdateNotifier;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ShareUsActivity extends BaseShareActivity implements View.OnClickListener {

	/**
	 * Index i links the fields shareIconN, nameTextN, prizeTextN and itemLayoutN, the click ids
	 * layout0 to layout5, and entry i of shareEntities.
	 */
	ImageView shareIcon0;
	ImageView shareIcon1;
	ImageView shareIcon2;
	ImageView shareIcon3;
	ImageView shareIcon4;
	ImageView shareIcon5;
	TextView shareTitle1;
	TextView shareTitle2;
	TextView nameText0;
	TextView nameText1;
	TextView nameText2;
	TextView nameText3;
	TextView nameText4;
	TextView nameText5;
	TextView prizeText0;
	TextView prizeText1;
	TextView prizeText2;
	TextView prizeText3;
	TextView prizeText4;
	TextView prizeText5;
	/**
	 * bindShareItem makes a row visible, and only for indexes that have an entity.
	 */
	RelativeLayout itemLayout0;
	RelativeLayout itemLayout1;
	RelativeLayout itemLayout2;
	RelativeLayout itemLayout3;
	RelativeLayout itemLayout4;
	RelativeLayout itemLayout5;
	RelativeLayout inviteLayout;
	/**
	 * bindShareData hides this layout when either tip array is null.
	 */
	RelativeLayout topLayout;
	private TextView line1Text;				//一级文本
	private TextView line2Text;				//二级文本
	/**
	 * Created in onCreate before bindShareData runs, because bindShareData uses it straight away.
	 */
	private FaceGifHelper faceGifHelper;
	/**
	 * Both configs are created lazily by their getters and reused on later calls.
	 */
	private FaceUtil.FaceConfig defaultFaceCache;
	private FaceUtil.FaceConfig defaultGifFaceCache;

	/**
	 * Starts empty, so onClick sees size 0 until bindShareData replaces the list with
	 * ShareHelper2's list.
	 */
	List<ShareEntity> shareEntities = new ArrayList<ShareEntity>();
	
	/**
	 * Set only on the sina_weibo branch of shareToPlatform, just before shareToWeibo is called.
	 */
	ShareEntity pendingEntity = null;

	/**
	 * Static, and uses the application context rather than the activity. The loading, empty-URI
	 * and failure placeholders are all the app icon, so a failed load still leaves a bitmap on the
	 * view that can be shared.
	 */
	public static void shareToWeixin(final ShareEntity aEntity) {
		//默认图片，视情况而定更换
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.rensavio_icon).showImageForEmptyUri(R.drawable.rensavio_icon).showImageOnFail(R.drawable.rensavio_icon).build();
		// This view is never attached to a layout; it only serves as the load target for
		// ImageLoader.
		final ImageView loadTarget = new ImageView(ApplicationBase.appContext);
		ImageLoader.getInstance().displayImage(aEntity.getImgurl(), loadTarget, options, new SimpleImageLoadingListener() {
			// The loader holds its target view only weakly; the listener keeps it until loading ends.
			private final ImageView target = loadTarget;

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The failure path shares whatever drawable the view holds, which the options set
				// to the fallback icon. An empty title becomes the fixed default text for both
				// title arguments, an empty body becomes the default body text for both body
				// arguments, and an empty appid becomes ImageOptions2.defaultAppId. For example,
				// title "" and body "abc" send the default title twice and "abc" twice.
				ShareHelper2.shareWebToWeixin(ApplicationBase.appContext, ((BitmapDrawable)((ImageView) view).getDrawable()).getBitmap(), aEntity.getUrl(), StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(),
						StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(), StringUtils.isEmpty(aEntity.getBody()) ? "最真实、最即时的语音社区APP-声悦，我都被它惊呆了！" : aEntity.getBody() , StringUtils.isEmpty(aEntity.getBody()) ? "最真实、最即时的语音社区APP-声悦，我都被它惊呆了！" : aEntity.getBody(),
						"", StringUtils.isEmpty(aEntity.getAppid()) ? ImageOptions2.defaultAppId : aEntity.getAppid());
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Takes the bitmap from the view's drawable, not from loadedImage. The arguments
				// are the same as on the failure path.
				ShareHelper2.shareWebToWeixin(ApplicationBase.appContext, ((BitmapDrawable)((ImageView) view).getDrawable()).getBitmap(), aEntity.getUrl(), StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(),
						StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(), StringUtils.isEmpty(aEntity.getBody()) ? "最真实、最即时的语音社区APP-声悦，我都被它惊呆了！" : aEntity.getBody() , StringUtils.isEmpty(aEntity.getBody()) ? "最真实、最即时的语音社区APP-声悦，我都被它惊呆了！" : aEntity.getBody(),
						"", StringUtils.isEmpty(aEntity.getAppid()) ? ImageOptions2.defaultAppId : aEntity.getAppid());
			}
		});
	}
	
	/**
	 * Entries past index 5 get no row, because bindShareItem handles only positions 0 to 5. Each
	 * tip array must have at least two elements: [0] is the section title and [1] is the text
	 * passed through faceGifHelper.
	 */
	public void bindShareData() {
		shareEntities = ShareHelper2.getShareEntityList();
		for (int i = 0 ; i < shareEntities.size() ; i++) {
			bindShareItem(i, shareEntities.get(i));
		}
		String[] aEntities1 = ShareHelper2.getFirstShareTip();
		String[] aEntities2 = ShareHelper2.getSecondShareTip();
		if (aEntities1 != null && aEntities2 != null) {
			faceGifHelper.setFaceText(System.currentTimeMillis() + "", line1Text, aEntities1[1], getDefaultFaceCache(FaceUtil.FaceType.DefaultFace), getGifFaceCache(FaceUtil.FaceType.DefaultGifFace), true);
			// LinkMovementMethod is set after the text so that clickable spans in the tip respond
			// to taps.
			line1Text.setMovementMethod(LinkMovementMethod.getInstance());
			faceGifHelper.setFaceText(System.currentTimeMillis() + "", line2Text, aEntities2[1], getDefaultFaceCache(FaceUtil.FaceType.DefaultFace), getGifFaceCache(FaceUtil.FaceType.DefaultGifFace), true);
			line2Text.setMovementMethod(LinkMovementMethod.getInstance());
			shareTitle1.setText(aEntities1[0]);
			shareTitle2.setText(aEntities2[0]);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any position outside 0 to 5 matches no case and changes nothing.
	 */
	public void bindShareItem(int position, ShareEntity entity) {
		switch (position) {
		case 0:
			itemLayout0.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon0, nameText0, prizeText0, entity);
			break;
		case 1:
			itemLayout1.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon1, nameText1, prizeText1, entity);
			break;
		case 2:
			itemLayout2.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon2, nameText2, prizeText2, entity);
			break;
		case 3:
			itemLayout3.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon3, nameText3, prizeText3, entity);
			break;
		case 4:
			itemLayout4.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon4, nameText4, prizeText4, entity);
			break;
		case 5:
			itemLayout5.setVisibility(View.VISIBLE);
			bindShareEntity(shareIcon5, nameText5, prizeText5, entity);
			break;
		}
	}
	
	/**
	 * The prize text is set for every type. The icon and name are set only for the six known type
	 * strings, so any other type keeps the layout's defaults. getType() must not be null, since
	 * equals is called on it.
	 */
	public void bindShareEntity(ImageView icon, TextView title, TextView prize, ShareEntity entity) {
		prize.setText(entity.getPrize());
		if (entity.getType().equals("weixin")) {
			icon.setBackgroundResource(R.drawable.ms_share_weixin_friends_icon);
			title.setText("微信");
		} else if (entity.getType().equals("weixin_moments")) {
			icon.setBackgroundResource(R.drawable.ms_share_weixin_icon);
			title.setText("微信朋友圈");
		} else if (entity.getType().equals("qq")) {
			icon.setBackgroundResource(R.drawable.ms_share_tencent_icon);
			title.setText("QQ好友");
		} else if (entity.getType().equals("sms")) {
			icon.setBackgroundResource(R.drawable.ms_share_message_icon);
			title.setText("短信邀请");
		} else if (entity.getType().equals("sina_weibo")) {
			icon.setBackgroundResource(R.drawable.ms_share_sina_icon);
			title.setText("新浪微博");
		} else if (entity.getType().equals("qzone")) {
			icon.setBackgroundResource(R.drawable.ms_share_tencent_space_icon);
			title.setText("QQ空间");
		}
	}
	
	/**
	 * Works like shareToWeixin, with three differences: it uses the activity as context, the
	 * failure path runs only when the view is non-null, and completion shares loadedImage
	 * directly. An empty body also falls back to "" here instead of the default body text.
	 */
	public void shareToWeixinMoments(final ShareEntity aEntity) {
		//默认图片，视情况而定更换
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.rensavio_icon).showImageForEmptyUri(R.drawable.rensavio_icon).showImageOnFail(R.drawable.rensavio_icon).build();
		final ImageView loadTarget = new ImageView(ShareUsActivity.this);
		ImageLoader.getInstance().displayImage(aEntity.getImgurl(), loadTarget, options, new SimpleImageLoadingListener() {
			// The loader holds its target view only weakly; the listener keeps it until loading ends.
			private final ImageView target = loadTarget;

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (view != null) {
					ShareHelper2.shareWebToMoments(ShareUsActivity.this, ((BitmapDrawable)((ImageView) view).getDrawable()).getBitmap(), aEntity.getUrl(), StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(),
							StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(), StringUtils.isEmpty(aEntity.getBody()) ? "" : aEntity.getBody() , StringUtils.isEmpty(aEntity.getBody()) ? "" : aEntity.getBody(), "", StringUtils.isEmpty(aEntity.getAppid()) ? ImageOptions2.defaultAppId : aEntity.getAppid());
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ShareHelper2.shareWebToMoments(ShareUsActivity.this, loadedImage, aEntity.getUrl(), StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(),
						StringUtils.isEmpty(aEntity.getTitle()) ? "如此之快你敢试吗？" : aEntity.getTitle(), StringUtils.isEmpty(aEntity.getBody()) ? "" : aEntity.getBody() , StringUtils.isEmpty(aEntity.getBody()) ? "" : aEntity.getBody(),
						"", StringUtils.isEmpty(aEntity.getAppid()) ? ImageOptions2.defaultAppId : aEntity.getAppid());
			}
		});
	}
	
	public void onSinaWeiboShare(ShareEntity entity) {

	}
	
	/**
	 * Passes straight to onSinaWeiboShare.
	 */
	public void shareToWeibo(ShareEntity entity) {
		onSinaWeiboShare(entity);
	}
	
	/**
	 * Every result goes to the Tencent SDK with ShareHelper2.qqUiListener, so QQ and Qzone share
	 * outcomes reach that listener; super is called first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqUiListener);
	}

	@Override
	public void onClick(View v) {
		// The blank entity is what gets shared when shareEntities is empty.
		ShareEntity entity = new ShareEntity();
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.layout0:
			// Each row records its own event code before sharing. The codes do not follow row
			// order: row 0 sends 44 and row 1 sends 43.
			AnalyticsUtil.recordEventCode(44);
			entity = shareEntities.size() > 0 ? shareEntities.get(0) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout1:
			AnalyticsUtil.recordEventCode(43);
			entity = shareEntities.size() > 0 ? shareEntities.get(1) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout2:
			AnalyticsUtil.recordEventCode(45);
			entity = shareEntities.size() > 0 ? shareEntities.get(2) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout3:
			AnalyticsUtil.recordEventCode(46);
			entity = shareEntities.size() > 0 ? shareEntities.get(3) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout4:
			AnalyticsUtil.recordEventCode(47);
			entity = shareEntities.size() > 0 ? shareEntities.get(4) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout5:
			AnalyticsUtil.recordEventCode(48);
			entity = shareEntities.size() > 0 ? shareEntities.get(5) : entity;
			shareToPlatform(entity);
			break;
		case R.id.layout6:
			// The invite row opens the invite flow with ShareHelper2's invite info instead of
			// sharing an entity.
			DensityUtil.openInvite(this, ShareHelper2.getInviteInfo());
			break;
		}
	}

	/**
	 * The share flag is set for every call, including calls that share nothing, such as QQ with an
	 * empty URL or an unknown type.
	 */
	public void shareToPlatform(ShareEntity aEntity) {
		new UpdateNotifier().setShareFlag(true);
		if (aEntity.getType().equals("weixin")) {
			shareToWeixin(aEntity);
		} else if (aEntity.getType().equals("weixin_moments")) {
			shareToWeixinMoments(aEntity);
		} else if (aEntity.getType().equals("qq")) {
			// QQ and Qzone are skipped when the URL is empty.
			if (!StringUtils.isEmpty(aEntity.getUrl())) {
				ShareHelper2.shareToQQ(this, aEntity.getUrl(), aEntity.getImgurl(), aEntity.getTitle(), aEntity.getBody());
			}
		} else if (aEntity.getType().equals("sms")) {
			// Body and URL are joined with no separator; body "abc" and URL "xyz" give "abcxyz".
			String body = aEntity.getBody() + aEntity.getUrl();
			Intent aIntent = new Intent(Intent.ACTION_VIEW);
			// The empty address leaves the recipient for the user to pick in the messaging app.
			aIntent.putExtra("address", "");
			aIntent.putExtra("sms_body", body);
			aIntent.setType("vnd.android-dir/mms-sms");
			startActivity(aIntent);
			// Reports the sms share with the current shareTag, then clears the tag so the next
			// report does not reuse it.
			ShareHelper2.reportShare("sms", BlogShareView.shareTag);
			BlogShareView.shareTag = "";
		} else if (aEntity.getType().equals("sina_weibo")) {
			pendingEntity = aEntity;
			shareToWeibo(pendingEntity);
		} else if (aEntity.getType().equals("qzone")) {
			if (!StringUtils.isEmpty(aEntity.getUrl())) {
				ShareHelper2.shareToQzone(this, aEntity.getUrl(), aEntity.getImgurl(), aEntity.getTitle(), aEntity.getBody());
			}
		}
	}

	/**
	 * The order matters: content view, then view lookups, then faceGifHelper, then bindShareData,
	 * which needs all of them to be set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_promotion_obdario);
		line1Text = (TextView) findViewById(R.id.top_tv_line1_text2);	//一级文本
		line2Text = (TextView) findViewById(R.id.top_tv_line2_text2);	//二级文本
		shareIcon0 = (ImageView) findViewById(R.id.img0);
		shareIcon1 = (ImageView) findViewById(R.id.img1);
		shareIcon2 = (ImageView) findViewById(R.id.img2);
		shareIcon3 = (ImageView) findViewById(R.id.img3);
		shareIcon4 = (ImageView) findViewById(R.id.img4);
		shareIcon5 = (ImageView) findViewById(R.id.img5);
		shareTitle2 = (TextView) findViewById(R.id.tv_share2_title);
		shareTitle1 = (TextView) findViewById(R.id.tv_share1_title);
		nameText0 = (TextView) findViewById(R.id.txt0);
		nameText1 = (TextView) findViewById(R.id.txt1);
		nameText2 = (TextView) findViewById(R.id.txt2);
		nameText3 = (TextView) findViewById(R.id.txt3);
		nameText4 = (TextView) findViewById(R.id.txt4);
		nameText5 = (TextView) findViewById(R.id.txt5);
		topLayout = (RelativeLayout) findViewById(R.id.top_tv);
		prizeText0 = (TextView) findViewById(R.id.txt00);
		prizeText1 = (TextView) findViewById(R.id.txt11);
		prizeText2 = (TextView) findViewById(R.id.txt22);
		prizeText3 = (TextView) findViewById(R.id.txt33);
		prizeText4 = (TextView) findViewById(R.id.txt44);
		prizeText5 = (TextView) findViewById(R.id.txt55);
		itemLayout0 = (RelativeLayout) findViewById(R.id.layout0);
		itemLayout1 = (RelativeLayout) findViewById(R.id.layout1);
		itemLayout2 = (RelativeLayout) findViewById(R.id.layout2);
		itemLayout3 = (RelativeLayout) findViewById(R.id.layout3);
		itemLayout4 = (RelativeLayout) findViewById(R.id.layout4);
		itemLayout5 = (RelativeLayout) findViewById(R.id.layout5);
		inviteLayout = (RelativeLayout) findViewById(R.id.layout6);
		faceGifHelper = new FaceGifHelper(this);
		bindShareData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Reuses one config across calls. Each call resets the type, and only DefaultGifFace sets a 27
	 * by 27 size; other types keep whatever size was set last.
	 */
	private FaceUtil.FaceConfig getGifFaceCache(FaceUtil.FaceType type){
		if(defaultGifFaceCache == null){
			defaultGifFaceCache = new FaceUtil.FaceConfig(false);
		}
		defaultGifFaceCache.setFaceType(type, true);
		if(type == FaceUtil.FaceType.DefaultGifFace){
			defaultGifFaceCache.setFaceSize(27, 27);
		}
		return defaultGifFaceCache;
	}

	/**
	 * Same pattern as getGifFaceCache, with a 25 by 25 size set only for DefaultFace.
	 */
	private FaceUtil.FaceConfig getDefaultFaceCache(FaceUtil.FaceType type){
		if(defaultFaceCache == null){
			defaultFaceCache = new FaceUtil.FaceConfig(false);
		}
		defaultFaceCache.setFaceType(type, true);
		if(type == FaceUtil.FaceType.DefaultFace){
			defaultFaceCache.setFaceSize(25, 25);
		}
		return defaultFaceCache;
	}
}
