/*
 * Shows a dice duel between two users, with each side's avatar and rolled face. The layout is
 * mirrored when the current user is the duel's recipient. While the message's game state is 0,
 * both dice play a rolling animation; when it ends, the state is saved as 1 in the message DAO and
 * the optional listener is asked to refresh, after which binds show the faces and result directly.
 * Avatar binding and refresh both depend on a ChatUserBinder set through setDiceListener.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.SpecialDiceViewHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.listener.ChatUserBinder;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.AnimUtil;

public class SpecialDiceAdapter extends BaseChatAdapter<SpecialDiceViewHolder> {
    private int largeTopMargin;
    private int smallTopMargin;
    private ChatUserBinder diceListener;

    /**
     * No adapter callback is used. The two avatar top margins, 6 dp and 83 dp, are converted to
     * pixels once from the application context.
     */
    public SpecialDiceAdapter() {
        super(null);
        smallTopMargin = DensityUtils.dp2px(ApplicationBase.appContext, 6);
        largeTopMargin = DensityUtils.dp2px(ApplicationBase.appContext, 83);
    }

    @Override
    public SpecialDiceViewHolder createViewHolder(View containerView, boolean isRight) {
        return new SpecialDiceViewHolder(containerView, isRight, R.layout.item_chat_special_dice_mid);
    }

    @Override
    public void bindViewHolder(SpecialDiceViewHolder holder, ChatMessage msg, int position) {
        if (!ChatMessageUtils.isDiceMessage(msg)) {
            return;
        }

        ChatBoxResultBean specialDice = msg.getUserExt().getSpecialDice();

        // The recipient id decides orientation by comparison with the logged-in user's id.
        String usedToUserid = specialDice.getUserid_to();

        //默认是对方
        String leftId = specialDice.getUserid_to();
        String rightId = specialDice.getUserid_from();
        int leftDice = specialDice.getNum_to();
        int rightDice = specialDice.getNum_from();

        // Default layout: recipient on the left at 6 dp, sender on the right at 83 dp, and the
        // result block below head_image_right. When the current user is the recipient, all three
        // swap.
        int leftTopMargin = smallTopMargin;
        int rightTopMargin = largeTopMargin;
        int leftId2Show = R.id.head_image_right;

        if (UserManager.getInstance().getUserId().equals(usedToUserid)) {
            //是自己的时候
            leftId = specialDice.getUserid_from();
            rightId = specialDice.getUserid_to();
            leftDice = specialDice.getNum_from();
            rightDice = specialDice.getNum_to();

            leftTopMargin = largeTopMargin;
            rightTopMargin = smallTopMargin;
            leftId2Show = R.id.head_image_left;
        }

        // Without a listener, the avatars are not bound to any user.
        if (diceListener != null) {
            diceListener.bindUser(holder.leftAvatar, leftId);
            diceListener.bindUser(holder.rightAvatar, rightId);
        }
        holder.messageText.setText(specialDice.getMessage());

        ConstraintLayout.MarginLayoutParams leftParams = (ConstraintLayout.MarginLayoutParams) holder.leftAvatar.getLayoutParams();
        leftParams.topMargin = leftTopMargin;
        holder.leftAvatar.setLayoutParams(leftParams);

        ConstraintLayout.MarginLayoutParams rightParams = (ConstraintLayout.MarginLayoutParams) holder.rightAvatar.getLayoutParams();
        rightParams.topMargin = rightTopMargin;
        holder.rightAvatar.setLayoutParams(rightParams);

        // The result block's vertical anchor is rewritten on each bind, so a reused holder follows
        // the current orientation.
        ConstraintLayout.LayoutParams resultParams = (ConstraintLayout.LayoutParams) holder.resultLayout.getLayoutParams();
        resultParams.topToBottom = leftId2Show;
        holder.resultLayout.setLayoutParams(resultParams);

        showDice(holder.leftDiceImage, leftDice, msg);
        showDice(holder.rightDiceImage, rightDice, msg);


        // INVISIBLE rather than GONE keeps the result block's space while the dice roll.
        if (msg.getGameState() == 0) {
            holder.resultLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both dice call this with the same message, and each animation's end runnable sets that die's
     * face.
     */
    private void showDice(final ImageView view, final int dice, final ChatMessage msg) {
        if (msg.getGameState() == 0) {
            view.setImageResource(R.drawable.dice_action_0);
            AnimUtil.play(R.drawable.anim_special_dice, view, null, new Runnable() {
                @Override
                public void run() {
                    setDiceImage(view, dice);
                    // Re-checked inside the runnable because both dice animations finish: the
                    // first flips the state to 1, saves it and refreshes, and the second sees 1
                    // and skips, so there is only one save and one refresh.
                    if (msg.getGameState() == 0) {
                        msg.setGameState(1);
                        // The new state is stored under the message id in the current user's
                        // message DAO, so later binds skip the animation.
                        ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).updateGameState(StringUtils.toStr(msg.getMsgID()), msg.getGameState());
                        if (diceListener != null) {
                            diceListener.refresh();
                        }
                    }
                }
            });
        } else {
            setDiceImage(view, dice);
        }
    }

    /**
     * Values 1 to 6 map to faces; any other value, such as 0 or 7, shows face 1.
     */
    private void setDiceImage(ImageView view, int dice) {
        switch (dice) {
            case 1:
                view.setImageResource(R.drawable.violet_dice_1);
                break;
            case 2:
                view.setImageResource(R.drawable.violet_dice_2);
                break;
            case 3:
                view.setImageResource(R.drawable.violet_dice_3);
                break;
            case 4:
                view.setImageResource(R.drawable.violet_dice_4);
                break;
            case 5:
                view.setImageResource(R.drawable.violet_dice_5);
                break;
            case 6:
                view.setImageResource(R.drawable.violet_dice_6);
                break;
            default:
                view.setImageResource(R.drawable.violet_dice_1);
                break;
        }
    }

    /**
     * Must be set before binding for avatars to load and for refresh after a roll.
     */
    public void setDiceListener(ChatUserBinder diceListener) {
        this.diceListener = diceListener;
    }
}
