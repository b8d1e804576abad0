package com.obdario.control.crop;

/**
 * The crop screen the app starts (Intent extras: the picture as data, "crop", "aspectX/Y",
 * "outputX/Y", "output", "return-data"): HHCropPhoto's screen, with the busy flag its crop view
 * reads; while busy, touches on the picture are ignored.
 */
public class CropPhoto extends HHCropPhoto {
    public boolean busy;
}
