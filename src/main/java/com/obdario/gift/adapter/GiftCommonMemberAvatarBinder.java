package com.obdario.gift.adapter;

// SKELETON
public class GiftCommonMemberAvatarBinder {
    
}
