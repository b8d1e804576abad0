package com.obdario.expression.request;

public class ExpressListRequest {
}
