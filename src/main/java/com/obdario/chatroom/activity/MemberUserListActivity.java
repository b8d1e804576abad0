package com.obdario.chatroom.activity;

public class MemberUserListActivity {
}
