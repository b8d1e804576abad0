package com.obdario.dynamic.contract;

public class BlogNoticePresenter {
}
