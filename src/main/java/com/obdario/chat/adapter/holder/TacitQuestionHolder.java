/*
 * Holder for question-and-answer items that finds the question and answer texts and images, a
 * hint, and a title icon and title text inside the layout inflated by ChatViewHolder.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class TacitQuestionHolder extends ChatViewHolder {

    public TextView questionText;
    public TextView answerText;
    public TextView hintText;
    public ImageView tacitTitleIcon;
    public TextView tacitQuestionTitle;
    public ImageView questionImage;
    public ImageView answerImage;

    /**
     * Any id missing from the inflated layout leaves its field null.
     */
    public TacitQuestionHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        questionText = convertView.findViewById(R.id.question_tv);
        answerText = convertView.findViewById(R.id.answer_tv);
        hintText = convertView.findViewById(R.id.hint_tv);
        tacitTitleIcon = convertView.findViewById(R.id.tacit_title_iv);
        tacitQuestionTitle = convertView.findViewById(R.id.tacit_question_title_tv);
        questionImage = convertView.findViewById(R.id.question_iv);
        answerImage = convertView.findViewById(R.id.answer_iv);
    }

}
