package com.obdario.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distance that the nearby lists show between two users. */
public class GeoDistanceUtilTest {

  @Test
  public void distanceIsHaversineInKilometresRoundedToFourDecimals() {
    assertEquals(0.0, GeoDistanceUtil.getDistance(39.9, 116.4, 39.9, 116.4), 0);
    // one degree of longitude on the equator: 2 * pi * 6378.137 / 360
    assertEquals(111.3195, GeoDistanceUtil.getDistance(0, 0, 0, 1), 0);
  }
}
