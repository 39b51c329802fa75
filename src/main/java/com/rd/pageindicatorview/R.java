package com.rd.pageindicatorview;

public final class R {

    public static final class attr {
        public static final int piv_animationDuration         = 2130772329;
        public static final int piv_animationType             = 2130772330;
        public static final int piv_autoVisibility            = 2130772325;
        public static final int piv_count                     = 2130772319;
        public static final int piv_dynamicCount              = 2130772320;
        public static final int piv_interactiveAnimation      = 2130772328;
        public static final int piv_orientation               = 2130772316;
        public static final int piv_padding                   = 2130772322;
        public static final int piv_radius                    = 2130772321;
        public static final int piv_rtl_mode                  = 2130772331;
        public static final int piv_scaleFactor               = 2130772324;
        public static final int piv_select                    = 2130772318;
        public static final int piv_selectedColor             = 2130772327;
        public static final int piv_strokeWidth               = 2130772323;
        public static final int piv_unselectedColor           = 2130772326;
        public static final int piv_viewPager                 = 2130772317;
    }

    public static final class styleable {
        public static final int PageIndicatorView_piv_animationDuration     = 13;
        public static final int PageIndicatorView_piv_animationType         = 14;
        public static final int PageIndicatorView_piv_autoVisibility        = 9;
        public static final int PageIndicatorView_piv_count                 = 3;
        public static final int PageIndicatorView_piv_dynamicCount          = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation  = 12;
        public static final int PageIndicatorView_piv_orientation           = 0;
        public static final int PageIndicatorView_piv_padding               = 6;
        public static final int PageIndicatorView_piv_radius                = 5;
        public static final int PageIndicatorView_piv_rtl_mode              = 15;
        public static final int PageIndicatorView_piv_scaleFactor           = 8;
        public static final int PageIndicatorView_piv_select                = 2;
        public static final int PageIndicatorView_piv_selectedColor         = 11;
        public static final int PageIndicatorView_piv_strokeWidth           = 7;
        public static final int PageIndicatorView_piv_unselectedColor       = 10;
        public static final int PageIndicatorView_piv_viewPager             = 1;
        public static final int[] PageIndicatorView = {
                2130772316, 2130772317, 2130772318, 2130772319, 2130772320,
                2130772321, 2130772322, 2130772323, 2130772324, 2130772325,
                2130772326, 2130772327, 2130772328, 2130772329, 2130772330,
                2130772331
        };
    }

    public static final class id {
        public static final int auto          = 2131689541;
        public static final int color         = 2131689578;
        public static final int drop          = 2131689579;
        public static final int fill          = 2131689556;
        public static final int horizontal    = 2131689567;
        public static final int none          = 2131689502;
        public static final int off           = 2131689585;
        public static final int on            = 2131689586;
        public static final int scale         = 2131689580;
        public static final int slide         = 2131689581;
        public static final int swap          = 2131689582;
        public static final int thinWorm      = 2131689583;
        public static final int vertical      = 2131689568;
        public static final int worm          = 2131689584;
    }

}
