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
import com.obdario.chat.view.face.FaceUtil;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * The face panel under a text input: the emoji (selected type 1) and the default faces (type 0).
 * A tap hands the face to the host (the activity, or the parent fragment) that implements
 * ExpressionListener.
 */
public class ExpressPanelFragment extends Fragment {
    public interface ExpressionListener {
        void onExpressionSelected(int selectedType, ExpressionImageInfo faceItemData);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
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
