package com.rensavio.im.data.msg;

public class RensaVioMessageExt {
}
