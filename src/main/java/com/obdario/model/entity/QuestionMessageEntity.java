package com.obdario.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question-and-answer chat card: the question, its answer options (answer), and the answer given.
 */
public class QuestionMessageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String qaid = "";
    private Question question;
    private List<Answer> answer;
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

    public List<Answer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<Answer> answer) {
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

    /** One answer option of the card; acontent is its text. */
    public static class Answer implements Serializable {
        private static final long serialVersionUID = 1L;
        private String acontent = "";

        public String getAcontent() {
            return acontent;
        }

        public void setAcontent(String acontent) {
            this.acontent = acontent;
        }
    }
}
