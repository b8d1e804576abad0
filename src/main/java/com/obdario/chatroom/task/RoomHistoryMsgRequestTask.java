package com.obdario.chatroom.task;

public class RoomHistoryMsgRequestTask {
}
