// Stand-in for the NetEase video effect SDK (com.netease.vcloud.video.effect.VideoEffect): filter names.
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType { none, clean }
}
