package com.rensavio.im.data.msg;

public class ObdaRioUserStatus {
}
