package com.obdario.common.entity;

/** Notice block of a product list answer; nothing reads its fields yet. */
public class BulletinBean {
}
