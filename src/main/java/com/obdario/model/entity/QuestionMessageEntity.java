package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A question-and-answer chat card: the question, its answer options, and the answer given.
 */
public class QuestionMessageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String qaid = "";
    private Question question;
    private String answer = "";
    private String answerContent = "";

    public String getQaid() {
        return qaid;
    }

    public void setQaid(String qaid) {
        this.qaid = qaid;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    /** The question of the card; qcontent is its text. */
    public static class Question implements Serializable {
        private static final long serialVersionUID = 1L;
        private String qcontent = "";

        public String getQcontent() {
            return qcontent;
        }

        public void setQcontent(String qcontent) {
            this.qcontent = qcontent;
        }
    }
}
