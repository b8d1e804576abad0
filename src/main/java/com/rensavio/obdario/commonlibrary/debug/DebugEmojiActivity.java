/*
 * Debug screen for the custom emoji views. It shows sample text in one emoji text view, and on
 * send it copies whatever was typed in the emoji edit text into a second view. It also holds a
 * self-repeating redraw handler and a helper that turns a Unicode code point into a String.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiEditText;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class DebugEmojiActivity extends BaseCommonActivity {

    private RelativeLayout rootLayout;

    public RensaVioEmojiTextView emojiTextView;
    public RensaVioEmojiTextView emojiTextView2;
    public RensaVioEmojiEditText inputEditText;

    ImageView imageView;

    @Override
    protected int initContentView() {
        return R.layout.activity_debug_emoji;
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.rootView);
        emojiTextView = findViewById(R.id.textView);
        emojiTextView2 = findViewById(R.id.textView2);
        inputEditText = findViewById(R.id.editext);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText returns the Editable itself, so the text is passed as a CharSequence
                // with its spans rather than as a plain String.
                emojiTextView2.setText(inputEditText.getText());
            }
        });
    }

    @Override
    protected void initDatas() {
        emojiTextView.setRensaVioText("[哈哈]wq你");
        // Software layer rendering for this view, so its content is drawn through the software
        // path instead of the hardware canvas.
        emojiTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView = findViewById(R.id.imageView);
        new CenterCrop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handler bound to the looper of the thread that creates the activity. Each message
     * invalidates the view and sends message 1 again 100 ms later, so one message starts a loop
     * that repeats every 100 ms.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            emojiTextView.invalidateDrawable(null);

            Logger.debug("RensaVio","===");
            refreshHandler.sendEmptyMessageDelayed(1, 100);
        }
    };

    /**
     * 码点转字符串
     */
    public static final String codePointToString(int codePoint) {
        // Negative input also takes this branch, since charCount only checks for 0x10000 and
        // above, and the cast keeps just the low 16 bits.
        if (Character.charCount(codePoint) == 1) {
            //*Character.charCount计算一个字符由多少个char构成。
            //Character.charCount计算用1个char能标识这个字符吗，
            //实现如下：return (codePoint >= MIN_SUPPLEMENTARY_CODE_POINT) ? 2 : 1;
            //也就是codePoint >= 0x10000 ，返回2 ，否则返回1。
            //也就是说，codePoint < 0x10000 时 为1 ， codePoint >= 0x10000 时为2
            return String.valueOf((char) codePoint);
        } else {
            // Example: 0x1F600 becomes a two-char surrogate pair, while 0x4E2D took the branch
            // above as a single char; values above 0x10FFFF make toChars throw
            // IllegalArgumentException.
            return new String(Character.toChars(codePoint));
        }
    }
}
