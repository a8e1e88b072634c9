/*
 * Image button that measures itself as a square, as high as the view given to attachTo. Without an
 * anchor it measures normally.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ClearButton extends ImageView {
	private View anchorView = null;

	public void attachTo(View view) {
		anchorView = view;
	}

	public ClearButton(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	public ClearButton(Context context, AttributeSet attrs) {
		super( context, attrs );
	}

	public ClearButton(Context context) {
		super( context );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (anchorView != null) {
			// Square button as high as the anchor view
			int height = anchorView.getMeasuredHeight();
			int width = height;
			setMeasuredDimension( width, height );
		} else {
			super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		}
	}
}
