package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * The family recommendation pop-up ("popo_info") that a family answer may carry.
 */
public class CommonFamilyRecommendBean implements Serializable {
}
