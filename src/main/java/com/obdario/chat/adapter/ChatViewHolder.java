package com.obdario.chat.adapter;

import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Views of a voice row of {@link ChatMessageAdapter2}: the animation and badge of the received
 * side, and the same pair ("Alt") of the sent side.
 */
public class ChatViewHolder {
    public SVGAImageView svgImage;
    public ImageView badgeImage;
    public SVGAImageView svgImageAlt;
    public ImageView badgeImageAlt;
}
