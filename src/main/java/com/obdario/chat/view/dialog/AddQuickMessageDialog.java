package com.obdario.chat.view.dialog;

public class AddQuickMessageDialog {
}
