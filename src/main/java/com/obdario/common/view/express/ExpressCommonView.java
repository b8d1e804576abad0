package com.obdario.common.view.express;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * The face panel of a page's text input: showPanel puts the panel fragment into a container, and
 * a tapped face is typed into the input at the cursor.
 */
public class ExpressCommonView extends FrameLayout implements ExpressPanelFragment.ExpressionListener {

    private EditText etInput;

    public ExpressCommonView(Context context) {
        super(context);
    }

    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    /** Shows a new panel of panelClass in containerId; its taps go to this view. */
    public void showPanel(int containerId, FragmentManager fragmentManager, Class<? extends Fragment> panelClass) {
        try {
            Fragment panel = panelClass.newInstance();
            if (panel instanceof ExpressPanelFragment) {
                ((ExpressPanelFragment) panel).setExpressionListener(this);
            }
            fragmentManager.beginTransaction().replace(containerId, panel).commitAllowingStateLoss();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot show panel " + panelClass, e);
        }
    }

    @Override
    public void onExpressionSelected(int selectedType, ExpressionImageInfo faceItemData) {
        if (etInput == null || faceItemData == null || faceItemData.faceId == null) {
            return;
        }
        int at = Math.max(etInput.getSelectionStart(), 0);
        etInput.getText().insert(at, FaceUtil.getFaceText(faceItemData.faceId));
    }
}
