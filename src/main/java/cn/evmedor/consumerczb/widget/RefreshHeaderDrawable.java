/*
 * Supplies frames, sizes, labels and timing to the WanimationDrawable pull-to-refresh header: 22
 * car frames while the user pulls and 26 refresh frames while it refreshes. getBitmap decodes a
 * new bitmap from resources on every call, picked by the pull flag and frame index. The two image
 * counts tell the base class how far those indices run. Width and height are measured once from
 * the first car frame and cached.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.evmedor.consumerczb.R;

import com.dortania.widget.pulltorefresh.consumer.WanimationDrawable;

public class RefreshHeaderDrawable extends WanimationDrawable {

    public static final int[] bitmapCars = new int[]{R.mipmap.car0, R.mipmap.car1, R.mipmap.car2, R.mipmap.car3, R.mipmap.car4
            , R.mipmap.car5, R.mipmap.car6, R.mipmap.car7, R.mipmap.car8, R.mipmap.car9, R.mipmap.car10, R.mipmap.car11
            , R.mipmap.car12, R.mipmap.car13, R.mipmap.car14, R.mipmap.car15, R.mipmap.car16, R.mipmap.car17
            , R.mipmap.car18, R.mipmap.car19, R.mipmap.car20, R.mipmap.car21};

    public static final int[] bitmapRefreshes = new int[]{R.mipmap.refresh0, R.mipmap.refresh1, R.mipmap.refresh2, R.mipmap.refresh3, R.mipmap.refresh4
            , R.mipmap.refresh5, R.mipmap.refresh6, R.mipmap.refresh7, R.mipmap.refresh8, R.mipmap.refresh9, R.mipmap.refresh10, R.mipmap.refresh11
            , R.mipmap.refresh12, R.mipmap.refresh13, R.mipmap.refresh14, R.mipmap.refresh15, R.mipmap.refresh16, R.mipmap.refresh17
            , R.mipmap.refresh18, R.mipmap.refresh19, R.mipmap.refresh20, R.mipmap.refresh21, R.mipmap.refresh22, R.mipmap.refresh23
            , R.mipmap.refresh24, R.mipmap.refresh25};

    private int width;
    private int height;

    public static final String REFRESH_BEFORE = "下拉刷新...";
    public static final String REFRESH_PREPARE = "松手刷新...";
    public static final String REFRESH_BEGIN = "更新中...";

    public RefreshHeaderDrawable(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public Bitmap getBitmap(boolean isPull, int position) {
        // An index past the chosen array's end returns null rather than throwing. For example,
        // position 22 returns null when isPull is true but returns refresh22 when it is false. A
        // negative position still throws.
        if (isPull) {
            if (position < bitmapCars.length) {
                return BitmapFactory.decodeResource(mContext.getResources(), bitmapCars[position]);
            }
        } else {
            if (position < bitmapRefreshes.length) {
                return BitmapFactory.decodeResource(mContext.getResources(), bitmapRefreshes[position]);
            }
        }
        return null;
    }

    @Override
    public int getPullImageCount() {
        return bitmapCars.length;
    }

    @Override
    public int getRefreshImageCount() {
        return bitmapRefreshes.length;
    }

    @Override
    public int getImageWidth() {
        // Zero marks "not yet measured", so the decode runs only once. The temporary bitmap is
        // recycled because only its size is kept.
        if (width == 0) {
            Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), bitmapCars[0]);
            width = temp.getWidth();
            temp.recycle();
        }
        return width;
    }

    @Override
    public int getImageHeight() {
        if (height == 0) {
            // Both dimensions come from the first car frame, and they are used for the refresh
            // frames too.
            Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), bitmapCars[0]);
            height = temp.getHeight();
            temp.recycle();
        }
        return height;
    }

    @Override
    public String getRefreshBeforeText() {
        return REFRESH_BEFORE;
    }

    @Override
    public String getRefreshPrepareText() {
        return REFRESH_PREPARE;
    }

    @Override
    public String getRefreshBeginText() {
        return REFRESH_BEGIN;
    }

    @Override
    public String getRefreshCompleteText() {
        // The completed state reuses the pull-before label, so the header goes back to its initial
        // text.
        return REFRESH_BEFORE;
    }

    @Override
    public long getAniamtionDuration() {
        return 3000;
    }

    @Override
    public int getHeaderHeight() {
        return 150;
    }

    @Override
    public boolean isNeedText() {
        return true;
    }

}
