/*
 * Describes one dialog button or entry, with status, content, tag and text, plus popup, scene and
 * tips-tag settings, as a Serializable bean. Its button field holds a list of DialogButton, so a
 * button can carry child buttons and form a tree.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DialogButton implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status = "";
    private String content = "";
    private String tag = "";
    private String text = "";
    /**
     * Null by default and after the no-arg constructor, so check for null before walking child
     * buttons.
     */
    private ArrayList<DialogButton> button = null;
    /**
     * Unlike the fields above, show_unpopup, popup, scene, select_unpopup and select_unpopup_text
     * have no initializer and stay null until set.
     */
    private String show_unpopup;
    private String popup;// 有一些需要弹提示dialog
    private String scene;
    private String tips_tag = "";// tips的唯一标识
    private String select_unpopup;// 选中就不弹窗
    private String select_unpopup_text;

    public DialogButton() {
        super();

    }

    /**
     * Sets only the first five fields; the popup, scene and tips fields keep their defaults. The
     * list is stored as passed, so later changes to it show up here.
     */
    public DialogButton(String status, String content, String tag,
            String text, ArrayList<DialogButton> button) {
        super();
        this.status = status;
        this.content = content;
        this.tag = tag;
        this.text = text;
        this.button = button;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<DialogButton> getButton() {
        return button;
    }

    public void setButton(ArrayList<DialogButton> button) {
        this.button = button;
    }

    @Override
    public String toString() {
        // Prints only the five constructor fields; button goes through ArrayList.toString, which
        // calls toString on each child, so nested buttons print recursively.
        return "DialogButton [status=" + status + ", content=" + content
                + ", tag=" + tag + ", text=" + text + ", button=" + button
                + "]";
    }


    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }
    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getShow_unpopup() {
        return show_unpopup;
    }

    public void setShow_unpopup(String show_unpopup) {
        this.show_unpopup = show_unpopup;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }
}
