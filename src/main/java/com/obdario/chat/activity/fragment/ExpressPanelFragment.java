package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.expression.presenter.ExpressContract;
import com.obdario.expression.presenter.ExpressPresenter;
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.Collections;
import java.util.List;

/**
 * The face panel under a text input: the account's own stickers (ExpressPresenter: the server's collection; a tap
 * hands one to the activity's EmojiFragment.OnExpressionSelectedListener, a long press deletes it), the emoji
 * (selected type 1) and the default faces (type 0). A face's tap goes to the host (the activity, or the parent
 * fragment) that implements ExpressionListener.
 */
public class ExpressPanelFragment extends Fragment implements ExpressContract.View2 {
    public interface ExpressionListener {
        void onExpressionSelected(int selectedType, ExpressionImageInfo faceItemData);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        stickers = new AnimationExpressView(inflater.getContext());
        stickers.setOnExpressionLongClickListener(this::confirmDelete);
        root.addView(stickers);
        new ExpressPresenter(this).loadExpressions(0, 1, PAGE_SIZE);
        root.addView(grid(1, FaceUtil.FaceType.WXFace));
        root.addView(grid(0, FaceUtil.FaceType.DefaultFace));
        return root;
    }

    private FaceListView grid(final int selectedType, FaceUtil.FaceType type) {
        final FaceListView grid = new FaceListView(requireContext());
        grid.setNumColumns(7);
        grid.setFaces(FaceUtil.toFaceItems(FaceUtil.getFaces(type)));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ExpressionListener listener = listener();
            ExpressionImageInfo face = grid.getFaceInfo(position);
            if (listener != null && face != null) {
                listener.onExpressionSelected(selectedType, face);
            }
        });
        return grid;
    }

    private ExpressionListener expressionListener;
    private static final int PAGE_SIZE = 50;
    private AnimationExpressView stickers;
    private ExpressContract.Presenter presenter;

    @Override
    public void setPresenter(ExpressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** Asks before the sticker leaves the collection. */
    private void confirmDelete(ExpressionImageInfo info) {
        KXQConfirmDialog dialog = new KXQConfirmDialog(requireContext());
        dialog.setContent("是否删除该表情");
        dialog.setConfirmText("确认");
        dialog.setCancelText("取消");
        dialog.setListener(new com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action, Object data) {
                presenter.deleteExpressions(Collections.singletonList(info));
            }

            @Override
            public void onAction(int action) {
            }
        });
        dialog.show();
    }

    @Override
    public void showExpressions(List<ExpressionImageInfo> infoList) {
        stickers.setData(infoList);
    }

    @Override
    public void onExpressionsDeleted() {
        presenter.loadExpressions(0, 1, PAGE_SIZE);
    }

    @Override
    public void showUploadedExpression(ExpressionImageInfo expressBean) {
        presenter.loadExpressions(0, 1, PAGE_SIZE);
    }

    @Override
    public void showSavedExpressions(List<ExpressionImageInfo> uncollectedImageInfos) {
        presenter.loadExpressions(0, 1, PAGE_SIZE);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    /** Sends the taps to this listener instead of the host. */
    public void setExpressionListener(ExpressionListener listener) {
        expressionListener = listener;
    }

    private ExpressionListener listener() {
        if (expressionListener != null) {
            return expressionListener;
        }
        if (getParentFragment() instanceof ExpressionListener) {
            return (ExpressionListener) getParentFragment();
        }
        return getActivity() instanceof ExpressionListener ? (ExpressionListener) getActivity() : null;
    }
}
