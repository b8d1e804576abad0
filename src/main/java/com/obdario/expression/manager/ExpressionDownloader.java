package com.obdario.expression.manager;

public class ExpressionDownloader {
}
