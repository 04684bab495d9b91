/*
 * Sets a leaf drawable on an ImageView and builds square FrameLayout params offset from the
 * top-left corner.
 */
package cooler.phone.smart.dev.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cooler.phone.smart.dev.R;

public class ImageViewLeaf {

	public static FrameLayout.LayoutParams getImageLeaf(Context context, ImageView m_leaf, int leaf_size,
			int radius_translate, int radius)
	{
		m_leaf.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_fake_leaf));
		// Width and height both take leaf_size in pixels; leaf_size 40 with radius 10 gives a
		// 40x40 view inset 10 px left and top.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(leaf_size, leaf_size);
		params.leftMargin = radius;
		params.topMargin = radius;
		return params;

	}
}
