package com.obdario.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.game.model.GameH5ResultData;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * The end of an H5 game: whether the user won, or that the game ended or timed out; a tap closes it.
 */
public class GameH5ResultDialog extends Dialog {
    private TextView text;
    private String message = "";

    public GameH5ResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        text = new TextView(getContext());
        text.setTextSize(18);
        text.setText(message);
        root.addView(text);
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
    }

    private void showText(String value) {
        message = value;
        if (text != null) {
            text.setText(value);
        }
    }

    /** The game's result: a win for the user when the user is the winner, else a loss or a draw. */
    public void setData(GameH5ResultData data) {
        if (data == null) {
            return;
        }
        String winner = data.getWinner();
        if (winner == null || winner.isEmpty() || "0".equals(winner)) {
            showText("平局");
        } else if (winner.equals(UserManager.getInstance().getUserId())) {
            showText("恭喜你，赢了！");
        } else {
            showText("很遗憾，输了");
        }
    }

    public void showGameEnd() {
        showText("游戏已结束");
        show();
    }

    public void showTimeout() {
        showText("对方长时间未响应，游戏结束");
        show();
    }
}
