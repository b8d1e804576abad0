/*
 * Defines the contract between an expression presenter and its view. The presenter loads pages of
 * ExpressionImageInfo items and uploads, saves and deletes them, and the view receives each result
 * through a matching show or on method.
 */
package com.obdario.expression.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情包的契约
 */
public interface ExpressContract {

    interface Presenter extends BasePresenter {

        /**
         * ExpressPresenter names the first parameter type and uses it only to choose which cached
         * rows to replace.
         */
        void loadExpressions(int offset,
                             int page, int pageSize);

        void uploadExpression(String expressType, ExpressionImageInfo imageInfo);

        void saveExpressions(List<ExpressionImageInfo> uncollectedImageInfos);

        void deleteExpressions(List<ExpressionImageInfo> selectedImageInfo);

    }

    /**
     * ExpressionImageInfo保存表情包信息的bean
     */
    interface View2 extends BaseView<Presenter> {

        void showUploadedExpression(ExpressionImageInfo expressBean);

        void showSavedExpressions(List<ExpressionImageInfo> uncollectedImageInfos);

        void showExpressions(List<ExpressionImageInfo> infoList);

        void onExpressionsDeleted();
    }
}
