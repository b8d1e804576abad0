package com.obdario.chat.entity;

import com.obdario.model.entity.QuestionMessageEntity;
import java.io.Serializable;
import java.util.List;

public class KitsInfoEntity implements Serializable {
    private List<String> anlist;
    private String answer;
    private String content;
    private String hint;
    private String icon_title;
    private String image_id;
    private String image_md5;
    private String question;
    private boolean tacitAnswerClick;
    private String title;
    private String type;

    public List<String> getAnlist() {
        return anlist;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isTacitAnswerClick() {
        return tacitAnswerClick;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    private QuestionMessageEntity questionMessageEntity;

    public void setQuestionMessageEntity(QuestionMessageEntity questionMessageEntity) {
        this.questionMessageEntity = questionMessageEntity;
    }
}
