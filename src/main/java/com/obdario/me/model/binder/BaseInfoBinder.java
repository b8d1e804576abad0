/*
 * Renders one profile-info row per BaseInfoBean inside a multitype RecyclerView list. Binding
 * picks the right-hand content (a rounded avatar, the fixed type-32 icon, or a text value with a
 * grey "未填写" placeholder) and then sets the arrow and background, the click handler, the divider,
 * the tips strip, a one-shot flash and at most one verification badge. Holders are recycled, so
 * each bind resets every view property it touches. Clicks reach the binder itself, which reads the
 * item from the row's tag and forwards it to OnItemClickListener. If the small avatar fails to
 * load, a message to MyHandler loads the large avatar instead.
 */
package com.obdario.me.model.binder;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance serves as the click listener for every row; it tells rows apart by the
 * BaseInfoBean stored in each row's tag.
 */
public class BaseInfoBinder extends ItemViewBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> implements View.OnClickListener {

	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that creates the binder,
	 * so the binder must be built on a thread that has one, and fallback loads run on that thread.
	 */
	private MyHandler mHandler = new MyHandler();
	/**
	 * May stay null; onClick checks for null before using it.
	 */
	private OnItemClickListener mOnItemClickListener;
	public interface OnItemClickListener {
		void OnItemClick(BaseInfoBean baseInfoBean);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rel_baseinfo;
		View view_anim_bg,view_divider;
		ImageView iv_image,iv_next;
		TextView tv_name,tv_value;
		TextView tv_tips;
		LinearLayout tips_layout;
		ImageView tips_Iv, realName_iv;
		TextView audit_tv;
		/**
		 * The image size is read from the inflated layout once, so an avatar row can restore it
		 * after the same holder was resized to qr_size for a type-32 row.
		 */
		int iv_image_width, iv_image_height;

		ViewHolder(View itemView) {
			super(itemView);
			rel_baseinfo = itemView.findViewById(R.id.rel_baseinfo);
			view_anim_bg = itemView.findViewById(R.id.view_anim_bg);
			view_divider = itemView.findViewById(R.id.view_divider);
			// These three ids come from other modules' R classes; if item_baseinfo lacks a view
			// with that id, findViewById returns null and binding fails.
			tv_tips = itemView.findViewById(com.rensavio.im.R.id.tv_tips);
			tv_name = itemView.findViewById(com.rensavio.im.R.id.tv_name);
			tv_value = itemView.findViewById(com.xinmei.android.R.id.tv_value);
			iv_image = itemView.findViewById(R.id.iv_image);
			iv_image_width = iv_image.getLayoutParams().width;
			iv_image_height = iv_image.getLayoutParams().height;
			iv_next = itemView.findViewById(R.id.iv_next);
			tips_layout = itemView.findViewById(R.id.tips_layout);
			tips_Iv = itemView.findViewById(R.id.tips_Iv);
			audit_tv = itemView.findViewById(R.id.audit_tv);
			realName_iv = itemView.findViewById(R.id.realName_iv);
		}
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false: RecyclerView attaches the row itself, while the parent still
		// provides the layout params.
		View view = inflater.inflate(R.layout.item_baseinfo, parent, false);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
		final Context context = holder.itemView.getContext();
		// Hides the flash overlay so a recycled holder does not show a fade left over from its
		// previous item.
		holder.view_anim_bg.setAlpha(0);

		holder.tv_name.setText(item.getName());
		//头像
		if (!TextUtils.isEmpty(item.getAvatar())) {
			// Both branches use a 59dp minimum height, so a row never keeps a different height
			// from an earlier bind.
			setHeight(holder,59);
			holder.tv_name.getPaint().setFakeBoldText(false);
			holder.iv_image.setVisibility(View.VISIBLE);
			// Restores the saved size, undoing any qr_size applied when this holder last showed a
			// type-32 row.
			holder.iv_image.getLayoutParams().width = holder.iv_image_width;
			holder.iv_image.getLayoutParams().height = holder.iv_image_height;
			holder.tv_value.setVisibility(View.GONE);
			setAvatar(holder,item,context);
		}else {
			holder.tv_name.getPaint().setFakeBoldText(false);
			setHeight(holder,59);
			//二维码
			if (32 == item.getType()) {
				// The type-32 row shows a fixed drawable at qr_size in place of text.
				holder.iv_image.setVisibility(View.VISIBLE);
				holder.iv_image.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.qr_size);
				holder.iv_image.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.qr_size);
				holder.tv_value.setVisibility(View.GONE);
				holder.iv_image.setImageResource(R.drawable.my_data_codes_icon);
			}else {
				holder.iv_image.setVisibility(View.GONE);
				holder.tv_value.setVisibility(View.VISIBLE);
				// A non-empty value appears in dark text; null or "" shows "未填写" in grey.
				String infoValue = item.getValue();
				if (!TextUtils.isEmpty(infoValue)) {
					holder.tv_value.setText(infoValue);
					holder.tv_value.setTextColor(context.getResources().getColor(R.color.common_c_1a1a1a));
				}else {
					holder.tv_value.setText("未填写");
					holder.tv_value.setTextColor(context.getResources().getColor(R.color.common_c_969ba7));
				}
			}
		}

		//个人
		if (!item.isSelf() || 2 == item.getType() || 18 == item.getType() || 19 == item.getType() || 23 == item.getType() || 34 == item.getType()) {
			// Rows not owned by the viewer, and types 2, 18, 19, 23 and 34, get no arrow and a
			// plain white background. INVISIBLE keeps the arrow's space, so the values stay
			// aligned. Type 2 is the one exception: inside UserBaseInfoActivity, with a WOMAN user
			// whose change_gender_entrance is "1", the arrow follows btnEnable through
			// ivNextVisible.
			holder.iv_next.setVisibility(View.INVISIBLE);
			holder.rel_baseinfo.setBackgroundResource(R.color.white);

			if (2 == item.getType() && holder.iv_next.getContext() instanceof UserBaseInfoActivity) {
				UserBaseInfoActivity userBaseInfoActivity = (UserBaseInfoActivity) holder.iv_next.getContext();
				if (userBaseInfoActivity.getAppUserInfo() != null && UserInfo.WOMAN.equals(userBaseInfoActivity.getAppUserInfo().getGender()) && "1".equals(userBaseInfoActivity.getAppUserInfo().getChange_gender_entrance())) {
					ivNextVisible(holder,item);
				}
			}
		} else if (3 == item.getType() && !"1".equals(item.getIs_edit_birthday())) {
			// A type-3 row is locked unless is_edit_birthday is exactly "1"; a null value also
			// counts as locked.
			holder.iv_next.setVisibility(View.INVISIBLE);
			holder.rel_baseinfo.setBackgroundResource(R.color.white);
		}else {
			ivNextVisible(holder,item);
		}

		//item点击事件
		if (item.isSelf()) {
			// Rows that are the viewer's own respond to clicks only when btnEnable is "1".
			// Otherwise the listener is cleared, so a recycled row does not keep a handler from an
			// earlier item.
			if ("1".equals(item.getBtnEnable())) {
				holder.rel_baseinfo.setOnClickListener(this);
			}else {
				holder.rel_baseinfo.setOnClickListener(null);
			}
			// Set whether or not the row is clickable, because onClick reads the item only from
			// this tag.
			holder.rel_baseinfo.setTag(item);
		}else {
			// The listener is cleared, but the tag from an earlier bind stays; this is harmless
			// only while no listener is set.
			holder.rel_baseinfo.setOnClickListener(null);
		}

		//有些item不需要divider
		if (19 == item.getType() || 0 == item.getType() || 37 == item.getType()) {
			// Rows of types 19, 0 and 37 hide the divider; every other type shows it again, which
			// undoes a hide from recycling.
			holder.view_divider.setVisibility(View.GONE);
		}else {
			holder.view_divider.setVisibility(View.VISIBLE);
		}

		//tips
		if (item.getAvatarTips() == null || TextUtils.isEmpty(item.getAvatarTips().getDesc())) {
			// The tips strip shows only when avatarTips exists and has a non-empty desc; its icon
			// also needs a non-empty url.
			holder.tips_layout.setVisibility(View.GONE);
		} else {
			holder.tips_layout.setVisibility(View.VISIBLE);
			holder.tv_tips.setText(item.getAvatarTips().getDesc());
			if (!TextUtils.isEmpty(item.getAvatarTips().getUrl())) {
				holder.tips_Iv.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(holder.tips_Iv.getContext(), item.getAvatarTips().getUrl(), holder.tips_Iv);
			} else {
				holder.tips_Iv.setVisibility(View.GONE);
			}
		}

		//是否闪烁
		if (item.isBgTwinkle()) {
			// The flash plays once: the flag is cleared on the item right after the flash starts,
			// so a later rebind of the same item does not replay it.
			CommonUtil.startBgTwinkle(holder.view_anim_bg);
			item.setBgTwinkle(false);
		}else {
			// Stops any AnimatorSet left in the overlay's tag so a recycled holder halts a flash
			// begun for another item; the cast throws if the tag holds another type.
			AnimatorSet animatorSet = (AnimatorSet) holder.view_anim_bg.getTag();
			if (animatorSet != null) {
				animatorSet.cancel();
				holder.view_anim_bg.setTag(null);
			}
		}

		// Both badges are reset first, then checked in priority order. For example, with
		// avatar_verify "1" and real_verify "1", only icon_real_name is shown, and the audit text
		// appears only when neither verify flag is "1".
		holder.realName_iv.setVisibility(View.GONE);
		holder.audit_tv.setVisibility(View.GONE);
		if (TextUtils.equals("1", item.getAvatar_verify())) {
			holder.realName_iv.setVisibility(View.VISIBLE);
			holder.realName_iv.setImageResource(R.drawable.icon_real_name);
		} else if (TextUtils.equals("1", item.getReal_verify())) {
			holder.realName_iv.setVisibility(View.VISIBLE);
			holder.realName_iv.setImageResource(R.drawable.icon_real_verify);
		} else if (TextUtils.equals("1", item.getAvatar_verify_status())) {
			holder.audit_tv.setVisibility(View.VISIBLE);
		}
	}

	private void setAvatar(final ViewHolder holder, final BaseInfoBean item, Context context) {
		// Loads the normalized avatar URL with a 4dp corner radius converted to pixels through the
		// application context; only the failure callback does real work.
		ImageLoader2.getInstance().loadRoundedImage(context, StringUtils.normalize(item.getAvatar()), holder.iv_image, DensityUtil.dip2px(ApplicationBase.instance, 4.0f), false, new ImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger.debug("TAG","imageUri_onLoadingComplete=="+imageUri);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view) {
				Logger.debug("TAG", "imageUri_onLoadingFailed==" + imageUri);
				// 小图加载失败时改为加载大图
				MyHandler.ObjBean objBean = new MyHandler.ObjBean();
				objBean.setIv_image(holder.iv_image);
				objBean.setAvatar_large(item.getAvatar_large());
				Message message = new Message();
				message.what = MyHandler.SHOW_AVATAR_LARGE;
				message.obj = objBean;
				mHandler.sendMessage(message);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 设置最小高度
	 * @param holder
	 * @param minHeight
	 */
	private void setHeight(@NonNull ViewHolder holder, int minHeight) {
		// Row and flash overlay get the same minimum height in pixels, so the overlay can cover
		// the whole row.
		holder.rel_baseinfo.setMinimumHeight(DensityUtil.dip2px(ApplicationBase.instance, minHeight));
		holder.view_anim_bg.setMinimumHeight(DensityUtil.dip2px(ApplicationBase.instance, minHeight));
	}

	/**
	 * An arrow and the pressed-state selector appear together only when btnEnable is "1"; any
	 * other value, null included, gives an invisible arrow on white.
	 */
	private void ivNextVisible(@NonNull ViewHolder holder,BaseInfoBean item) {
		if ("1".equals(item.getBtnEnable())) {
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.rel_baseinfo.setBackgroundResource(R.drawable.more_item_selector);
		} else {
			holder.iv_next.setVisibility(View.INVISIBLE);
			holder.rel_baseinfo.setBackgroundResource(R.color.white);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.rel_baseinfo:
				// The tag was set in onBindViewHolder; a null tag or a missing listener makes the
				// click do nothing.
				BaseInfoBean item = (BaseInfoBean) v.getTag();
				if (item != null && mOnItemClickListener != null) {
					mOnItemClickListener.OnItemClick(item);
				}
				break;
		}
	}

	/**
	 * Static, so it holds no reference to the binder; it keeps ObjBean's ImageView only until the
	 * message is handled.
	 */
	private static class MyHandler extends Handler{

		public static final int SHOW_AVATAR_LARGE = 1;

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			// Messages with another what value, or with an obj that is not an ObjBean, are
			// ignored.
			if (msg.what == SHOW_AVATAR_LARGE) {
				if (msg.obj instanceof ObjBean) {
					ObjBean objBean = (ObjBean) msg.obj;
					// The large avatar loads with the same 4dp radius and no listener, so if this
					// load also fails, nothing further is tried.
					ImageLoader2.getInstance().displayRoundedImage(objBean.getIv_image().getContext(), StringUtils.normalize(objBean.getAvatar_large()), objBean.getIv_image(), DensityUtil.dip2px(ApplicationBase.instance, 4.0f));
				}
			}
		}

		/**
		 * Bundles the target view and the large-avatar URL into one object for Message.obj.
		 */
		public static class ObjBean {
			private ImageView iv_image;
			private String avatar_large;

			public String getAvatar_large() {
				return avatar_large;
			}

			public void setAvatar_large(String avatar_large) {
				this.avatar_large = avatar_large;
			}

			public ImageView getIv_image() {
				return iv_image;
			}

			public void setIv_image(ImageView iv_image) {
				this.iv_image = iv_image;
			}
		}
	}
}
