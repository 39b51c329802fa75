// Stand-in for com.rd.animation.type.AnimationType (PageIndicatorView, served by no registry): the one
// animation type DotViewPager names. The stand-in indicator moves its dot without animation.
package com.rd.animation.type;

public enum AnimationType {
    SLIDE
}
