// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView, served by no registry):
// told where a PhotoView was tapped, as fractions of its size.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
